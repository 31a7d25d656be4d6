/*
 * Handles the reset dialog's positive button by clearing the service's accounts, resetting
 * ProfileStore and then calling disconnect. Disconnect kills the process, so it must run last.
 */
package com.bratetra.ui;

import android.content.DialogInterface;

import com.bratetra.data.ProfileStore;

final class ResetConfirmListener  implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.service.clearAccounts();
		ProfileStore.reset(activity.appContext);
		activity.disconnect(null);
	}


	ResetConfirmListener(SettingsActivity parent)
	{
		activity = parent;
	}
final SettingsActivity activity;}
