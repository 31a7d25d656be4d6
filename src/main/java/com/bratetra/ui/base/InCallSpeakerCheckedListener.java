package com.bratetra.ui.base;

import android.widget.CompoundButton;

/**
 * The toggle's checked state means the speaker is on.
 */
final class InCallSpeakerCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final InCallActivity activity;
    InCallSpeakerCheckedListener (InCallActivity inCallActivity) {
	this.activity = inCallActivity;
    }
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean value) {
	// axisService is used without a check, so the service must be bound before the toggle changes.
	this.activity.axisService.setSpeakerphone(value);
    }
}
