/*
 * Posted to the WebView by Control.onBackPressed; runs the page's JavaScript onBackPressed().
 */
package at.ixnovel.blattlerapp;

class BackPressTask implements Runnable {
	final Control control;

	BackPressTask(Control control) {
		this.control = control;
	}

	@Override
	public void run() {
		control.webView.loadUrl("javascript:onBackPressed();");
	}
}
