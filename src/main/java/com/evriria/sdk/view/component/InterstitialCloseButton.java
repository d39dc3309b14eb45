/*
 * Square close button labelled X, sized 40 by 40 dip with 2 dip padding, and pinned to the top
 * right corner of its RelativeLayout parent.
 */
package com.evriria.sdk.view.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evriria.sdk.utils.DisplayUtils;

public final class InterstitialCloseButton extends Button {
	private int padding = 2;
	private int size = 40;
	
	public InterstitialCloseButton(Context context) {
		super(context);
		// The field defaults are in dip and are overwritten here with pixel values, which is why
		// configure runs only after both conversions.
		this.size = DisplayUtils.convertDipToPixels(super.getContext(), this.size);
		this.padding = DisplayUtils.convertDipToPixels(super.getContext(), this.padding);
		this.configure();
	}

	private void configure() {
		super.setWidth(this.size);
		super.setHeight(this.size);
		super.setText("X");
		super.setGravity(Gravity.CENTER);
		super.setPadding(this.padding, this.padding, this.padding, this.padding);
		// These layout params take effect only when the parent is a RelativeLayout.
		RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		super.setLayoutParams(adLayoutParams);
	}
}
