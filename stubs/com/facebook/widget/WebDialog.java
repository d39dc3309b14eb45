/* Stand-in for the Facebook Android SDK 3.x WebDialog: a plain dialog naming the URL, whose OK
   completes with the URL's query parameters and Cancel with FacebookOperationCanceledException. */
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	/**
	 * The app requests dialog: OK completes with a new "request" id and to[0], to[1]... = the ids
	 * in the "suggestions" parameter (comma separated).
	 */
	public static class RequestsDialogBuilder {
		private final Context context;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
			this.parameters = parameters;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		// A dialog on the URL the real one returns to, so its OK gives these values.
		public WebDialog build() {
			Uri.Builder url = Uri.parse("fbconnect://success").buildUpon()
					.appendQueryParameter("request", String.valueOf(System.currentTimeMillis()));
			int n = 0;
			for (String id : parameters.getString("suggestions", "").split(","))
				if (!id.isEmpty())
					url.appendQueryParameter("to[" + n++ + "]", id);
			WebDialog dialog = new WebDialog(context, url.toString());
			dialog.setOnCompleteListener(listener);
			return dialog;
		}
	}

	private final Context context;
	private final String url;
	private final Bundle values = new Bundle();
	private OnCompleteListener listener;

	public WebDialog(Context context, String url) {
		this.context = context;
		this.url = url;
		Uri uri = Uri.parse(url);
		for (String key : uri.getQueryParameterNames())
			values.putString(key, uri.getQueryParameter(key));
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	public void show() {
		new AlertDialog.Builder(context).setTitle("Facebook").setMessage(url)
				.setCancelable(false)
				.setPositiveButton("OK", (dialog, which) -> complete(values, null))
				.setNegativeButton("Cancel", (dialog, which) -> complete(null, new FacebookOperationCanceledException()))
				.show();
	}

	private void complete(Bundle values, FacebookException error) {
		if (listener != null)
			listener.onComplete(values, error);
	}
}
