package com.bratetra.ui.base;

import android.content.DialogInterface;

/**
 * Stays in the app.
 */
final class ExitNoListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;
    ExitNoListener (HomeActivity homeActivity) {
	this.activity = homeActivity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
	// cancel only closes the dialog; nothing is ended and the home screen stays open.
	dialog.cancel();
    }
}
