/*
 * Command that opens a full-screen HTML ad: execute builds an Intent for
 * ASWebviewInterstitialActivity and starts it from the stored context, with the ad and controller
 * id packed in a Bundle.
 */
package com.evriria.sdk.controller.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evriria.sdk.model.ad.HTMLAd;
import com.evriria.sdk.view.ASWebviewInterstitialActivity;

public class ShowHTMLInterstitialAdCommand implements Command {
	private Context context;
	private HTMLAd ad;
	private String controllerId;
	
	public ShowHTMLInterstitialAdCommand(Context context, HTMLAd ad, String controllerId) {
		this.context = context;
		this.ad = ad;
		this.controllerId = controllerId;
	}
	
	@Override
	public void execute() {
	    Intent intent = new Intent(this.context, ASWebviewInterstitialActivity.class);
	    Bundle bundle = new Bundle();
	    // Both values travel nested in one Bundle under the extra name payload, not as top-level
	    // Intent extras, so a reader must unpack payload first.
	    bundle.putSerializable("ad", this.ad);
	    bundle.putString("controllerId", this.controllerId);
	    intent.putExtra("payload", bundle);
	    this.context.startActivity(intent);
	}
}
