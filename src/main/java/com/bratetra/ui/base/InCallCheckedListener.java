/*
 * Links a toggle on the call screen to the microphone through the activity's service: checked
 * mutes it, unchecked unmutes it.
 */
package com.bratetra.ui.base;

import android.widget.CompoundButton;

final class InCallCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final InCallActivity activity;
    InCallCheckedListener (InCallActivity inCallActivity) {
	this.activity = inCallActivity;
    }
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean value) {
	this.activity.axisService.setMicrophoneMute(value);
    }
}
