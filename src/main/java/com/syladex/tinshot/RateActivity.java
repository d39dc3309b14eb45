/*
 * Builds a feedback form in code rather than from a layout: a label with the rating passed in the
 * intent, a text box, a Send button and a store button. Both buttons end in reportRate, which puts
 * the choice into a JSON object with cmd "rate" and passes it to Roo's server log. The store
 * button first calls openRateUrl, which opens the market page for Main's package.
 */
package com.syladex.tinshot;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syladex.system.Roo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for feedback after a rating below 5. Send reports the feedback (choice 0); Rate on store
 * opens the store page and reports (choice 1). Both finish the activity.
 */
public class RateActivity extends Activity {
	int rating;
	EditText feedback;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The rating defaults to 0 when the intent has no "rating" extra.
		rating = getIntent().getIntExtra("rating", 0);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText("Rating: " + rating);
		feedback = new EditText(this);
		feedback.setHint("Your feedback");
		Button send = new Button(this);
		send.setText("Send");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = feedback.getText().toString();
				// With an empty box the user only sees a toast; nothing is reported and the
				// activity stays open.
				if (s.isEmpty()) {
					Toast.makeText(RateActivity.this, "Please write your feedback", Toast.LENGTH_SHORT).show();
					return;
				}
				reportRate(false, s, "", rating, 0);
				finish();
			}
		});
		Button store = new Button(this);
		store.setText("Rate on store");
		store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openRateUrl();
				// The store path reports whatever text is in the box, even when it is empty.
				reportRate(true, feedback.getText().toString(), "", rating, 1);
				finish();
			}
		});
		layout.addView(text);
		layout.addView(feedback);
		layout.addView(send);
		layout.addView(store);
		setContentView(layout);
	}

	public static void openRateUrl() {
		// Static, so it reads the package name from Main.m_activity instead of this activity, and
		// needs that field to be set.
		Roo.shared().roo_OpenMarket(Main.m_activity.getPackageName());
	}

	public static void reportRate(boolean store, String feedback, String email, int rating, int choice) {
		JSONObject o1 = new JSONObject();
		try {
			o1.put("cmd", "rate");
			o1.put("store", store);
			o1.put("feedback", feedback);
			o1.put("email", email);
			o1.put("rating", rating);
			o1.put("choice", choice);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Roo.shared().log_server(o1);
	}
}
