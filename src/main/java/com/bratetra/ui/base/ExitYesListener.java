package com.bratetra.ui.base;

import android.content.DialogInterface;

/**
 * Confirms the exit: calls end, the engine shuts down and the home screen closes.
 */
final class ExitYesListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;
    ExitYesListener (HomeActivity homeActivity) {
	this.activity = homeActivity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
	// disconnect takes a view, as an android:onClick handler does; no view exists here, so null is
	// passed.
	this.activity.disconnect(null);
    }
}
