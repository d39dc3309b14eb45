/*
 * Command that opens a full-screen VAST ad: execute builds an Intent for
 * ASVastInterstitialActivity and starts it from the stored context, with the ad and controller id
 * packed in a Bundle.
 */
package com.evriria.sdk.controller.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evriria.sdk.model.ad.VASTAd;
import com.evriria.sdk.view.ASVastInterstitialActivity;

public class ShowVASTInterstitialAdCommand implements Command {
	private Context context;
	private VASTAd ad;
	private String controllerId;
	
	public ShowVASTInterstitialAdCommand(Context context, VASTAd ad, String controllerId) {
		this.context = context;
		this.ad = ad;
		this.controllerId = controllerId;
	}
	
	@Override
	public void execute() {
	    Intent intent = new Intent(this.context, ASVastInterstitialActivity.class);
	    Bundle bundle = new Bundle();
	    // Both values travel nested in one Bundle under the extra name payload, not as top-level
	    // Intent extras, so a reader must unpack payload first.
	    bundle.putSerializable("ad", this.ad);
	    bundle.putString("controllerId", this.controllerId);
	    intent.putExtra("payload", bundle);
	    this.context.startActivity(intent);
	}
}
