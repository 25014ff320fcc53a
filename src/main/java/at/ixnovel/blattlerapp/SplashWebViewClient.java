package at.ixnovel.blattlerapp;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Extension of the Webview Client which keeps the splash screen shown until
 * at least 2s have passed since the start time before the webpage is revealed.
 * 
 */

public class SplashWebViewClient extends WebViewClient {

	private Activity activity;
	private long startTime;

	public SplashWebViewClient(Activity activity, long startTime) {
		this.activity = activity;
		this.startTime = startTime;
	}

	final void hideSplash() {
		activity.findViewById(R.id.splashscreen).setVisibility(View.GONE);
		activity.findViewById(R.id.webView).setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		long delta = System.currentTimeMillis() - startTime;
		if (delta > 2000L)
			hideSplash();
		else
			new Handler().postDelayed(new SplashDismissTask(this), (2000L - delta));
	}

}
