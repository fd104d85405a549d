/*
 * The dialog ignores back and outside touches, so its two buttons are the only ways out. Remove
 * Ads hands off to the activity's billing flow and leaves the dialog open. Cancel dismisses the
 * dialog and lets the activity close itself. TEXT_CANCEL is static and is read in onCreate, so it
 * must be set before the dialog is shown.
 */
package com.melsavia.removeads;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.melsavia.srilankaweather.R;

/**
 * The offer that RemoveAdsActivity shows: what the purchase removes, a Remove Ads button and a
 * cancel button labelled TEXT_CANCEL.
 */
public class DailogueClass extends Dialog implements View.OnClickListener {

	/**
	 * "Cancel" when opened from the menu, "Exit" when opened from the main screen's back key.
	 */
	public static String TEXT_CANCEL = "Cancel";

	private RemoveAdsActivity activity;

	public DailogueClass(RemoveAdsActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.remove_ads);
		// Back and outside touches are ignored, so leaving always goes through onClick and
		// closeScreen.
		setCancelable(false);
		Button btnCancel = (Button) findViewById(R.id.cancel_Button);
		btnCancel.setText(TEXT_CANCEL);
		btnCancel.setOnClickListener(this);
		findViewById(R.id.removeAds_Button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.removeAds_Button) {
			activity.purchaseRemoveAds();
		} else {
			dismiss();
			activity.closeScreen();
		}
	}
}
