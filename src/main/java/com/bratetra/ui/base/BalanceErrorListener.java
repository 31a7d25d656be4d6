package com.bratetra.ui.base;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed balance request moves on to the next controller URL; fetchBalance stops after the third.
 */
final class BalanceErrorListener implements Response.ErrorListener {
    final HomeActivity activity;
    BalanceErrorListener (HomeActivity homeActivity) {
	this.activity = homeActivity;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
	// The counter is kept on the activity, so each failure moves it on by one before the next try.
	this.activity.balanceAttempt++;
	this.activity.fetchBalance(this.activity.balanceAttempt);
    }
}
