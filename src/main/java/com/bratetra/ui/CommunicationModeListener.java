package com.bratetra.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.bratetra.core.AxisService;

/**
 * Maps the selected position to a mode value and stores both the value and the position in prefs.
 */
final class CommunicationModeListener implements AdapterView.OnItemSelectedListener {
	CommunicationModeListener(CommunicationSettings parent) {
		settings = parent;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterview, View view,
			int i, long l) {
		SharedPreferences.Editor editor = settings.prefs.edit();
		if (i == 0) {
			AxisService.audioMode = 0;
			editor.putInt("callMode", 0);
		} else if (i == 1) {
			AxisService.audioMode = 2;
			editor.putInt("callMode", 2);
		} else if (i == 2) {
			AxisService.audioMode = -1;
			editor.putInt("callMode", -1);
		} else if (i == 3) {
			AxisService.audioMode = 3;
			editor.putInt("callMode", 3);
		}
		// The position is stored so the spinner can be restored to the same row.
		editor.putInt("callModeId", i);
		editor.commit();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterview) {
	}

	final CommunicationSettings settings;
}
