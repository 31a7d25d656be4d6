package com.bratetra.ui.base;

import java.util.TimerTask;

/**
 * Closes the home screen once the disconnect delay has passed; runs on the timer's thread.
 */
final class QuitTimerTask extends TimerTask {
    final HomeActivity activity;
    QuitTimerTask (HomeActivity homeActivity) {
	this.activity = homeActivity;
    }
    @Override
    public final void run() {
	// This only closes the screen; engine shutdown is not part of this task.
	this.activity.finish();
    }
}
