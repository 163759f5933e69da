// Stand-in for AdMob's AdView: a plain view; no ad service is reached, so it shows nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	private final AdSize mAdSize;
	private final String mAdUnitId;

	public AdView(Activity pActivity, AdSize pAdSize, String pAdUnitId) {
		super(pActivity);
		mAdSize = pAdSize;
		mAdUnitId = pAdUnitId;
	}

	public void loadAd(AdRequest pAdRequest) {
	}
}
