package com.bratetra.ui.base;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Shows the balance when the controller answers error_code "0"; any other answer shows nothing.
 */
final class BalanceSuccessListener implements Response.Listener<JSONObject> {
    final HomeActivity activity;
    BalanceSuccessListener (HomeActivity homeActivity) {
	this.activity = homeActivity;
    }
    @Override
    public final void onResponse(JSONObject response) {
	// optString gives "" for a missing key, so a reply without error_code shows nothing.
	if ("0".equals(response.optString("error_code"))) {
	    this.activity.showBalance(response.optString("balance"));
	}
    }
}
