/*
 * Timer task that closes the call screen when it fires, running on the Timer's own thread.
 */
package com.bratetra.ui.base;

import java.util.TimerTask;

final class InCallTimeoutTask extends TimerTask {
    final InCallActivity activity;
    InCallTimeoutTask (InCallActivity inCallActivity) {
	this.activity = inCallActivity;
    }
    @Override
    public final void run() {
	this.activity.finish();
    }
}
