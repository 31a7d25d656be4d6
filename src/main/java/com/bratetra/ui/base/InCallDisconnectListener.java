/*
 * Ends the call from the end button: it asks the service to hang up first, then shows the
 * disconnecting state and has the activity schedule its own close.
 */
package com.bratetra.ui.base;

import android.graphics.Color;
import android.view.View;

final class InCallDisconnectListener implements View.OnClickListener {
    final InCallActivity activity;
    InCallDisconnectListener (InCallActivity inCallActivity) {
	this.activity = inCallActivity;
    }
    @Override
    public final void onClick(View view) {
	this.activity.axisService.hangupCall();
	this.activity.endButton.setBackgroundColor(Color.BLACK);
	this.activity.statusView.setText("DISCONNECTING");
	this.activity.scheduleFinish();
    }
}
