package com.evriria.sdk.view.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that opens every tapped link in the browser instead of in itself.
 */
public class ASWebView extends WebView {

	public ASWebView(Context context) {
		super(context);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				onLinkClicked();
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
		});
	}

	/**
	 * Called on each tapped link, before the browser opens. Does nothing here; override it to
	 * learn about taps.
	 */
	protected void onLinkClicked() {
	}
}
