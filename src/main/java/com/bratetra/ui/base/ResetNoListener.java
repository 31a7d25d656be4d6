package com.bratetra.ui.base;

import android.content.DialogInterface;

/**
 * Cancels the reset and leaves all data in place.
 */
final class ResetNoListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;
    ResetNoListener (HomeActivity homeActivity) {
	this.activity = homeActivity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
	// cancel closes the dialog without touching accounts or stored profiles.
	dialog.cancel();
    }
}
