package com.bratetra.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.bratetra.core.AxisService;

final class CallModeSelectedListener implements AdapterView.OnItemSelectedListener {
	@Override
	public final void onItemSelected(AdapterView<?> adapterview, View view,
			int i, long l) {
		// Row 1 stores 2, row 2 stores -1 and row 3 stores 3. Any other row stores only the index.
		SharedPreferences.Editor editor = activity.prefs.edit();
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
		// The index is stored even when it matches no row, so restore still works.
		editor.putInt("callModeId", i);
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
