/*
 * Robolectric tests that start the real activity, fetch the Control object back from the WebView's
 * registered script interfaces, and check what the page relies on: the two-second splash, the back
 * button, sharing a screenshot, opening a link, toasts, quitting, and the chrome client's
 * geolocation and app-cache answers. Each test gets a fresh activity from start(), so started
 * intents from one test do not leak into another.
 */
package at.ixnovel.blattlerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlattlerActivityTest {

	private BlattlerActivity activity;
	private WebView webView;
	private Control control;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(BlattlerActivity.class);
		webView = activity.findViewById(R.id.webView);
		// Using the instance registered as "Control" means the tests drive the same object the
		// page's JavaScript would call.
		control = (Control) shadowOf(webView).getJavascriptInterface("Control");
	}

	@Test
	public void splashStaysTwoSecondsThenShowsPage() {
		assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
		View splash = activity.findViewById(R.id.splashscreen);
		// The page load is simulated by calling onPageFinished directly; since less than two
		// seconds have passed since start, the splash must still cover the page.
		webView.getWebViewClient().onPageFinished(webView, null);
		assertEquals(View.VISIBLE, splash.getVisibility());
		assertEquals(View.GONE, webView.getVisibility());
		// Advancing the main looper by two seconds runs whatever the splash client scheduled,
		// which swaps the two views.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, splash.getVisibility());
		assertEquals(View.VISIBLE, webView.getVisibility());
	}

	@Test
	public void pageFinishedAfterTwoSecondsShowsAtOnce() {
		// A start time 2001 ms in the past is already beyond the two-second minimum, so the page
		// shows without any looper time passing.
		new SplashWebViewClient(activity, System.currentTimeMillis() - 2001).onPageFinished(webView, null);
		assertEquals(View.VISIBLE, webView.getVisibility());
	}

	@Test
	public void backButtonGoesToPage() {
		activity.onBackPressed();
		// Idling is needed because the script URL is loaded through the main looper, not at once.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:onBackPressed();", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void screencaptureIsShared() {
		control.createScreencapture();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Absperrmaßnahmen mit 30, 60, 300 und 1000m", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Beispielverband Blattler", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("image/jpeg", share.getType());
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		File jpeg = new File(stream.getPath());
		assertEquals("file", stream.getScheme());
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Blattler"), jpeg.getParentFile());
		assertNotNull(BitmapFactory.decodeFile(jpeg.getPath()));
		Calendar c = Calendar.getInstance();
		// The file name starts with two-digit month, two-digit day and year; Calendar months are
		// 0-based, hence the + 1, so the 7th of March gives "0307" followed by the year.
		assertTrue(jpeg.getName().startsWith(String.format("%02d%02d%d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.YEAR))));
	}

	@Test
	public void openWebsiteViewsUrl() {
		control.openWebsite("https://example.org/");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org/", view.getDataString());
	}

	@Test
	public void noTakerIsToldByToast() {
		// With activity checking on, an intent that no installed app resolves fails to start,
		// which drives Control into its toast fallbacks.
		shadowOf(activity.getApplication()).checkActivities(true);
		control.createScreencapture();
		assertEquals("Kein E-Mail-Programm installiert!", ShadowToast.getTextOfLatestToast());
		control.openWebsite("https://example.org/");
		assertEquals("Kein Browser installiert!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showMessageToasts() {
		control.showMessage("Hallo");
		assertEquals("Hallo", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quitFinishes() {
		control.quit();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void geolocationIsGrantedNotRetained() {
		StringBuilder got = new StringBuilder();
		webView.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://a.at",
				(origin, allow, retain) -> got.append(origin).append(allow).append(retain));
		// The callback records origin, allow and retain in a row, so this string means the origin
		// is allowed but not remembered.
		assertEquals("https://a.attruefalse", got.toString());
	}

	@Test
	public void appCacheQuotaIsTwiceRequired() {
		long[] quota = new long[1];
		webView.getWebChromeClient().onReachedMaxAppCacheSize(100, 50, q -> quota[0] = q);
		// For a required size of 100 and a current quota of 50, the new quota is 200, twice the
		// required size.
		assertEquals(200, quota[0]);
	}
}
