/*
 * Keeps the tone preference in SettingsActivity's preferences in step with toggle changes and
 * writes each change at once with commit.
 */
package com.bratetra.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class ToneToggleListener  implements CompoundButton.OnCheckedChangeListener
{
	// Flips the stored tone flag; when none is stored yet it becomes true
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		SharedPreferences.Editor editor = activity.prefs.edit();
		// A stored true becomes false and a stored false becomes true. The isChecked argument is
		// never read, so the saved value depends only on what was stored before.
		if(activity.prefs.contains("tone"))
			if(activity.prefs.getBoolean("tone", true))
				editor.putBoolean("tone", false);
			else
				editor.putBoolean("tone", true);
		else
			editor.putBoolean("tone", true);
		editor.commit();
	}

	ToneToggleListener(SettingsActivity parent)
	{
		activity = parent;
	}

	final SettingsActivity activity;
}
