/*
 * A WebView whose constructors all pass the context through createVivoSafeContext. It adds a
 * helper that loads an inline HTML video and starts it through JavaScript, plus a teardown routine
 * that detaches, clears and destroys the view. All exceptions are swallowed in both helpers.
 */
package com.my.sdk.stpush.common.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.my.sdk.stpush.business.statistics.log.StringUtils2;

import java.lang.reflect.Field;

public class StPushWebView extends WebView {

	/**
	 * Returns the context unchanged unless the brand check matches and the API level is 17–22. In
	 * that case it returns a context made from an empty Configuration.
	 */
	private static Context createVivoSafeContext(Context context) {
		if (!StringUtils2.equalsIgnoreCase("vivo", Build.BRAND)) {
			return context;
		}

		return ((Build.VERSION.SDK_INT >= 17) && (Build.VERSION.SDK_INT < 23)) ? context.createConfigurationContext(new Configuration()) : context;
	}

	public StPushWebView(Context context) {
		super(createVivoSafeContext(context));
	}

	public StPushWebView(Context context, AttributeSet attributeset) {
		super(createVivoSafeContext(context), attributeset);
	}

	public StPushWebView(Context context, AttributeSet attributeset, int defStyleAttr) {
		super(createVivoSafeContext(context), attributeset, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public StPushWebView(Context context, AttributeSet attributeset, int defStyleAttr, int defStyleRes) {
		super(createVivoSafeContext(context), attributeset, defStyleAttr, defStyleRes);
	}

	/**
	 * Enables JavaScript because the client below injects a javascript: URL to start playback. Any
	 * failure is silently ignored.
	 */
	public void playPlaceholderVideo() {
		try {
			getSettings().setJavaScriptEnabled(true);
			setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView webview, String url, Bitmap favicon) {
					// Plays the first video element in the page; it runs when a page load starts.
					loadUrl("javascript:document.getElementsByTagName('video')[0].play();");
				}
			});
			String content = "<video width=\"320\" height=\"240\" preload=\"none\" controls><source src=\"http://www.w3schools.com/html/WSSDKADS_SDK_PLACE_NOT_A_MOVIE.mp4\" type=\"video/mp4\"></video>";
			// A null encoding makes loadData treat the content as plain, not base64.
			loadData(content, "text/html", null);
		} catch (Exception e) {
		}
	}

	/**
	 * Order matters: hide and stop loading first, then detach from the parent, and call destroy
	 * last, since the view must not be used afterwards. An exception part-way skips the remaining
	 * steps.
	 */
	public void destroyWebView() {
		try {
			this.setVisibility(View.GONE);
			this.stopLoading();
			this.getSettings().setJavaScriptEnabled(false);
			detachFromParent();
			this.clearView();
			this.removeAllViews();
			this.removeAllViewsInLayout();
			clearConfigCallback();
			this.destroy();
		} catch (Exception e) {
		}
	}

	private void detachFromParent() {
		ViewParent vp = getParent();
		// instanceof is false for a null parent, so an unattached view is left alone.
		if (vp instanceof ViewGroup) {
			ViewGroup wv = (ViewGroup) vp;
			if (wv != null) {
				// Removes only this view from its parent.
				wv.removeView(this);
			}
		}
	}

	/**
	 * Clears the static sConfigCallback field of older WebView implementations via reflection.
	 */
	private void clearConfigCallback() {
		// API below 16 reaches the static field through the field types of WebView internals. API
		// 16–18 looks it up on BrowserFrame by name. API 19 and above does nothing. The null
		// target works because the field is static.
		if (Build.VERSION.SDK_INT < 16) {
			try {
				Field sConfigCallbackRef = WebView.class.getDeclaredField("mWebViewCore").getType().getDeclaredField("mBrowserFrame").getType().getDeclaredField("sConfigCallback");
				sConfigCallbackRef.setAccessible(true);
				sConfigCallbackRef.set(null, null);
			} catch (Exception e) {
			}
		} else if (Build.VERSION.SDK_INT < 19) {
			try {
				Field sConfigCallbackRef = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
				if (sConfigCallbackRef != null) {
					sConfigCallbackRef.setAccessible(true);
					sConfigCallbackRef.set(null, null);
				}
			} catch (Exception e) {
			}
		}
	}

}
