/*
 * Runnable that Control.createScreencapture queues on the UI thread to call shareScreenshot.
 */
package at.ixnovel.blattlerapp;

class ScreencaptureTask implements Runnable {
	final Control control;

	ScreencaptureTask(Control control) {
		this.control = control;
	}

	@Override
	public void run() {
		control.shareScreenshot();
	}
}
