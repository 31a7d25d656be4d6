/*
 * Turns a spinner choice in CommunicationSettings into an AudioManager mode. It sets the static
 * AxisService.audioMode at once and saves the mode and the position under the same callMode and
 * callModeId keys that SettingsActivity uses.
 */
package com.bratetra.ui;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;
import android.widget.AdapterView;

import com.bratetra.core.AxisService;

final class CommunicationModeListener implements AdapterView.OnItemSelectedListener {
	CommunicationModeListener(CommunicationSettings parent) {
		settings = parent;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterview, View view,
			int i, long l) {
		SharedPreferences.Editor editor = settings.prefs.edit();
		// Position 0 to 3 maps to MODE_NORMAL, MODE_IN_CALL, MODE_CURRENT and
		// MODE_IN_COMMUNICATION, so picking 1 stores MODE_IN_CALL. A position outside 0 to 3
		// leaves both mode values unchanged.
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
		// callModeId is written for every position, even one that matched no mode above.
		editor.commit();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterview) {
	}

	final CommunicationSettings settings;
}
