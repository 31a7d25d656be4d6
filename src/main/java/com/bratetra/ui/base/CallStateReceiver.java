package com.bratetra.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows each call state on the in-call screen; when the call ends it is logged and the screen
 * closes after its delay.
 */
final class CallStateReceiver extends BroadcastReceiver {
    final InCallActivity activity;
    CallStateReceiver (InCallActivity inCallActivity) {
	this.activity = inCallActivity;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
	// The extra must be present, because a null value throws on trim.
	String callState = intent.getStringExtra("callstate").trim();
	// The trimmed text must equal the activity's state strings exactly. Any other state is shown
	// as sent.
	if (callState.equals(this.activity.stateEarly)) {
	    this.activity.statusView.setText("Ringing...");
	} else {
	    this.activity.statusView.setText(callState);
	}
	if (callState.equals(this.activity.stateConfirmed)) {
	    // The confirmed state is what logCall records as the call status.
	    this.activity.stateNotConnected = callState;
	} else if (callState.equals(this.activity.stateDisconnected) || callState.equals(this.activity.stateFailed)) {
	    // Each disconnected or failed broadcast logs the call and schedules the close, so both
	    // arriving does both twice.
	    this.activity.logCall();
	    this.activity.scheduleFinish();
	}
    }
}
