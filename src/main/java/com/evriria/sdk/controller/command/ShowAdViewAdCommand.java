package com.evriria.sdk.controller.command;

import com.evriria.sdk.model.ad.Ad;
import com.evriria.sdk.view.BannerView;
import com.evriria.sdk.view.ViewLocator;

/**
 * Command to tell the application to show the given Ad on the given view
 */
public class ShowAdViewAdCommand implements Command {
	private Ad ad;
	private String viewId;
	private String controllerId;
	
	public ShowAdViewAdCommand(Ad ad, String viewId, String controllerId) {
		this.ad = ad;
		this.viewId = viewId;
		this.controllerId = controllerId;
	}
	
	@Override
	public void execute() {
		// The view registered under viewId must be a BannerView or the cast throws
		// ClassCastException; a null lookup throws NullPointerException at renderAd.
		BannerView bv = (BannerView) ViewLocator.getInstance().locateView(this.viewId);
		bv.renderAd(ad, this.controllerId);
	}
}
