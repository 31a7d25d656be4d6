package com.bratetra.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.zeofone.enc.orangedialer.R;

/**
 * Lets the user pick the audio mode used for calls; the choice is stored as "callMode" and
 * "callModeId".
 */
public class CommunicationSettings extends Activity {
	SharedPreferences prefs;
	Spinner modeSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.communication_settings);
		prefs = getSharedPreferences("orange_settings", Context.MODE_PRIVATE);
		modeSpinner = (Spinner) findViewById(R.id.modeSpinner);
		// The row order matches the index-to-mode mapping in CommunicationModeListener.
		ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);
		// The rows are in mapping order. Reordering them changes which mode a stored callModeId
		// selects.
		modeAdapter.add("MODE_NORMAL");
		modeAdapter.add("MODE_IN_CALL");
		modeAdapter.add("MODE_CURRENT");
		modeAdapter.add("MODE_IN_COMMUNICATION");
		modeSpinner.setAdapter(modeAdapter);
		// Row 0, MODE_NORMAL, is selected when nothing is stored.
		modeSpinner.setSelection(prefs.getInt("callModeId", 0));
		// The spinner still reports the initial selection to this listener once, after layout.
		modeSpinner.setOnItemSelectedListener(new CommunicationModeListener(this));
	}
}
