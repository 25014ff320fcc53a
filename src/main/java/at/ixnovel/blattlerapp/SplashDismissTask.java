/*
 * Delayed Runnable that SplashWebViewClient.onPageFinished posts to call hideSplash later.
 */
package at.ixnovel.blattlerapp;

class SplashDismissTask implements Runnable {
	final SplashWebViewClient client;

	SplashDismissTask(SplashWebViewClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.hideSplash();
	}
}
