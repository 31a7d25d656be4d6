/*
 * Turns a call-mode spinner choice in SettingsActivity into an AudioManager mode. It sets the
 * static AxisService.audioMode so the choice takes effect at once, and saves both the mode and the
 * chosen position in the activity's preferences.
 */
package com.bratetra.ui;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;
import android.widget.AdapterView;

import com.bratetra.core.AxisService;

final class CallModeSelectedListener implements AdapterView.OnItemSelectedListener {
	@Override
	public final void onItemSelected(AdapterView<?> adapterview, View view,
			int i, long l) {
		SharedPreferences.Editor editor = activity.prefs.edit();
		// Index i follows the order in which SettingsActivity adds the four mode names to its
		// adapter, so choosing index 3 sets MODE_IN_COMMUNICATION both live and under callMode.
		// Any other index changes neither value, but callModeId is still written.
		if (i == 0) {
			AxisService.audioMode = AudioManager.MODE_NORMAL;
			editor.putInt("callMode", AudioManager.MODE_NORMAL);
		} else if (i == 1) {
			AxisService.audioMode = AudioManager.MODE_IN_CALL;
			editor.putInt("callMode", AudioManager.MODE_IN_CALL);
		} else if (i == 2) {
			AxisService.audioMode = AudioManager.MODE_CURRENT;
			editor.putInt("callMode", AudioManager.MODE_CURRENT);
		} else if (i == 3) {
			AxisService.audioMode = AudioManager.MODE_IN_COMMUNICATION;
			editor.putInt("callMode", AudioManager.MODE_IN_COMMUNICATION);
		}
		editor.putInt("callModeId", i);
		// SettingsActivity.onCreate reads callMode and callModeId back on the next start to
		// restore both the mode and the spinner position.
		editor.commit();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterview) {
	}

	CallModeSelectedListener(SettingsActivity parent) {
		activity = parent;
	}

	final SettingsActivity activity;
}
