/*
 * Routes settings-menu clicks by item label: Edit Account opens reseller setup at stage 2 for a
 * result, Report Issue opens the report screen with the brand and user id, Reset asks for
 * confirmation, and Communication Settings opens that screen.
 */
package com.bratetra.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bratetra.reporting.ReportActivity;
import com.bratetra.ui.base.ConfigResellerData;

final class SettingsMenuClickListener implements AdapterView.OnItemClickListener {
	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		// Dispatch is by item text, so these strings must match the labels
		// SettingsActivity.onCreate adds to menuAdapter, and a label that matches none of them
		// does nothing.
		String item = activity.menuAdapter.getItem(i);
		if (item.equals("Edit Account")) {
			Intent intent = new Intent(activity, ConfigResellerData.class);
			intent.putExtra("stage", 2);
			// Request code 1 is the value SettingsActivity.onActivityResult checks before
			// reloading the profiles and re-registering the account.
			activity.startActivityForResult(intent, 1);
		} else if (item.equals("Report Issue")) {
			Intent intent = new Intent(activity, ReportActivity.class);
			intent.putExtra("Brand", activity.reseller.getBrand_id());
			intent.putExtra("UserId", activity.user.getUserid());
			activity.startActivity(intent);
		} else if (item.equals("Reset")) {
			activity.reset(null);
		} else if (item.equals("Communication Settings")) {
			Intent intent = new Intent(activity, CommunicationSettings.class);
			activity.startActivity(intent);
		}
	}

	SettingsMenuClickListener(SettingsActivity parent) {
		activity = parent;
	}

	final SettingsActivity activity;
}
