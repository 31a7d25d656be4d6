package com.bratetra.ui.base;

import android.content.DialogInterface;

import com.bratetra.data.ProfileStore;

/**
 * Confirms the reset: the accounts and stored profiles are wiped, then the app disconnects and
 * quits.
 */
final class ResetYesListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;
    ResetYesListener (HomeActivity homeActivity) {
	this.activity = homeActivity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
	// Data is wiped before disconnect, which quits. axisService is used unchecked, so the service
	// must be bound.
	this.activity.axisService.clearAccounts();
	ProfileStore.reset(this.activity.context);
	this.activity.disconnect(null);
    }
}
