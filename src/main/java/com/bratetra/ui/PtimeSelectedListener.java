/*
 * Saves the packet-time choice from SettingsActivity's spinner into its preferences as both the
 * value and the position.
 */
package com.bratetra.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class PtimeSelectedListener implements AdapterView.OnItemSelectedListener
{
	@Override
	public final void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
	{
		SharedPreferences.Editor editor = activity.prefs.edit();
		// The stored value comes from the adapter rather than the index, so position 2 stores 30
		// together with ptimeId 2, the pair that SettingsActivity.onCreate restores.
		editor.putInt("ptime", activity.ptimeAdapter.getItem(i));
		editor.putInt("ptimeId", i);
		editor.commit();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterview)
	{
	}

	PtimeSelectedListener(SettingsActivity parent)
	{
		activity = parent;
	}

	final SettingsActivity activity;
}
