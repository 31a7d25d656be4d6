/*
 * Opens the in-call DTMF keypad dialog through the activity whenever the view this listener is
 * attached to is clicked.
 */
package com.bratetra.ui.base;

import android.view.View;

final class InCallClickListener implements View.OnClickListener {
    final InCallActivity activity;
    InCallClickListener (InCallActivity inCallActivity) {
	this.activity = inCallActivity;
    }
    @Override
    public final void onClick(View view) {
	this.activity.showDtmfDialog();
    }
}
