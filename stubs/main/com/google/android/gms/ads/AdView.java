/*
 * Stand-in for AdMob's banner view (Google Mobile Ads is not served by the package registries
 * here): a plain grey box of the ad size that says "Ad" once an ad is loaded; loads go to logcat.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private final Paint paint = new Paint();
	private String adUnitId;
	private AdSize adSize;
	private int loads;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void loadAd(AdRequest request) {
		loads++;
		Log.i("AdView", "banner " + adUnitId + " loaded ad " + loads);
		invalidate();
	}

	public void destroy() {
		Log.i("AdView", "banner " + adUnitId + " destroyed");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (loads > 0) {
			paint.setColor(Color.DKGRAY);
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			paint.setColor(Color.WHITE);
			paint.setTextSize(getHeight() / 2f);
			canvas.drawText("Ad", getHeight() / 4f, getHeight() * 0.7f, paint);
		}
	}
}
