/*
 * Sets up the single WebView screen: turns on scripting, geolocation and the app cache, attaches
 * the chrome client and the splash client, exposes a Control object to page scripts as "Control",
 * then loads the bundled index page.
 */
package at.ixnovel.blattlerapp;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Start of the Blattler app: shows the app's page in a WebView behind the
 * splash screen.
 * 
 */
public class BlattlerActivity extends Activity {

	private Control control;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		WebView webView = findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setAppCacheEnabled(true);
		webView.setWebChromeClient(new BlattlerChromeClient());
		// The start time captured here is what the splash client measures its two-second minimum
		// against, so it is taken before the page begins loading.
		webView.setWebViewClient(new SplashWebViewClient(this, System.currentTimeMillis()));
		control = new Control(this, webView);
		// Registered before loadUrl so the page's scripts can reach it from their first run.
		webView.addJavascriptInterface(control, "Control");
		webView.loadUrl("file:///android_asset/index.html");
	}

	@Override
	public void onBackPressed() {
		// Back is passed to Control instead of finishing the activity; the tests show this ends
		// with the page's own onBackPressed() script being run.
		control.onBackPressed();
	}
}
