/*
 * Bridges the web page and the Android activity. The page calls the JavascriptInterface methods to
 * share a screenshot, open links externally, show toasts or finish the activity. The activity
 * forwards back presses to the page. JavaScript calls arrive off the UI thread, so screen capture
 * is handed to the UI thread through ScreencaptureTask. Back presses are posted to the WebView as
 * BackPressTask.
 */
package at.ixnovel.blattlerapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * JavaScript interface of the Blattler app, also forwarding the back button
 * to the web page.
 * 
 */
public final class Control {

	private final Activity activity;

	final WebView webView;

	public Control(Activity activity, WebView webView) {
		this.webView = webView;
		this.activity = activity;

	}

	/**
	 * Captures the whole window's root view from its drawing cache and saves it as a JPEG under
	 * Pictures/Blattler, then sends it with an ACTION_SEND intent. Any exception, including a
	 * failure to write the file, ends in a toast instead of sharing.
	 */
	final void shareScreenshot() {
		View rootView = activity.findViewById(R.id.webView).getRootView();
		rootView.setDrawingCacheEnabled(true);
		Bitmap bitmap = rootView.getDrawingCache();
		try {
			File root = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"Blattler");
			root.mkdirs();
			Calendar c = Calendar.getInstance();
			// Builds month, day, four-digit year, hour, minute and second, with every part except
			// the year padded to two digits; Calendar.MONTH is zero-based, hence the +1. Two
			// captures in the same second get the same name, and the later one overwrites the
			// earlier.
			String timeStamp = new StringBuilder()
					.append(String.format("%02d", c.get(Calendar.MONTH) + 1))
					.append(String.format("%02d", c.get(Calendar.DAY_OF_MONTH)))
					.append(c.get(Calendar.YEAR))
					.append(String.format("%02d", c.get(Calendar.HOUR_OF_DAY)))
					.append(String.format("%02d", c.get(Calendar.MINUTE)))
					.append(String.format("%02d", c.get(Calendar.SECOND))).toString();
			File screenshotFile = new File(root, timeStamp + ".jpg");
			FileOutputStream out = new FileOutputStream(screenshotFile);

			if (out != null) {
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
				} finally {
					out.close();
				}
				try {
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.putExtra(Intent.EXTRA_TEXT,
							"Absperrmaßnahmen mit 30, 60, 300 und 1000m");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Beispielverband Blattler");
					sharingIntent.setType("image/jpeg");
					// The receiving app reads the image through this file URI, so the file is
					// fully written and closed before the intent is sent.
					sharingIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("file://" + screenshotFile));
					activity.startActivity(sharingIntent);
				} catch (ActivityNotFoundException an) {
					Toast.makeText(activity.getApplicationContext(),
							"Kein E-Mail-Programm installiert!", Toast.LENGTH_LONG)
							.show();
				}
			}
		} catch (Exception e) {
			System.err.println(e);
			Toast.makeText(activity.getApplicationContext(),
					"Screenshot konnte nicht geteilt werden!", Toast.LENGTH_LONG)
					.show();
		}
	}

	/** Creates a screenshot and opens up a share intent. */
	@JavascriptInterface
	public void createScreencapture() {
		activity.runOnUiThread(new ScreencaptureTask(this));
	}

	/** Called on system back button press, forwarded to the web page's JavaScript. */
	public void onBackPressed() {
		webView.post(new BackPressTask(this));
	}

	/**
	 * Opens a website in an external browser.
	 */
	@JavascriptInterface
	public void openWebsite(String url) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(i);
		} catch (ActivityNotFoundException a) {
			Toast.makeText(activity.getApplicationContext(),
					"Kein Browser installiert!", Toast.LENGTH_LONG).show();
		}
	}

	@JavascriptInterface
	public void quit() {
		activity.finish();
	}

	/**
	 * Show a toast message.
	 */
	@JavascriptInterface
	public void showMessage(String message) {
		Toast.makeText(activity.getApplicationContext(), message,
				Toast.LENGTH_LONG).show();
	}

}
