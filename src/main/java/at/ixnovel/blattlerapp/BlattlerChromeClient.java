package at.ixnovel.blattlerapp;

import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * Extension of the Chrome Client which grants geo location to every origin
 * (without retaining the decision) and doubles the app cache quota on demand.
 * 
 */
public class BlattlerChromeClient extends WebChromeClient {

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
		callback.invoke(origin, true, false);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
			WebStorage.QuotaUpdater quotaUpdater) {
		quotaUpdater.updateQuota(requiredStorage * 2);
	}
}
