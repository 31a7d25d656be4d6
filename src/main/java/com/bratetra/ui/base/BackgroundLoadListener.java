package com.bratetra.ui.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Shows the fetched brand background behind the tabs and caches it for the next start.
 */
final class BackgroundLoadListener implements ImageLoader.ImageListener {
    final HomeActivity activity;
    BackgroundLoadListener (HomeActivity homeActivity) {
	this.activity = homeActivity;
    }
    @Override
    public final void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
	Bitmap bitmap = response.getBitmap();
	// Volley may call first with a null bitmap while the request runs. Only a real image is shown
	// and cached.
	if (bitmap != null) {
	    this.activity.tabHost.setBackground(new BitmapDrawable(this.activity.getResources(), bitmap));
	    this.activity.cacheImage(this.activity.resellerProfile.getImage_url(), bitmap);
	}
    }
    /**
     * A failed load leaves the current background in place.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
