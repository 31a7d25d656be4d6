package com.bratetra.ui.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Shows the fetched brand logo in the action bar and caches it for the next start.
 */
final class LogoLoadListener implements ImageLoader.ImageListener {
    final HomeActivity activity;
    LogoLoadListener (HomeActivity homeActivity) {
	this.activity = homeActivity;
    }
    @Override
    public final void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
	// The first, immediate answer carries no bitmap while the request is still running.
	Bitmap bitmap = response.getBitmap();
	if (bitmap != null) {
	    this.activity.actionBar.setLogo(new BitmapDrawable(this.activity.getResources(), bitmap));
	    // The bitmap is stored under the profile's image_logo value, which is the key the next
	    // start can use.
	    this.activity.cacheImage(this.activity.resellerProfile.getImage_logo(), bitmap);
	}
    }
    /**
     * Errors are ignored, so the action bar keeps whatever logo it already had.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
