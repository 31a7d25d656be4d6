/*
 * Handles the negative button of the reset dialog built in SettingsActivity.reset by cancelling
 * the dialog, which leaves accounts and stored profiles untouched.
 */
package com.bratetra.ui;

import android.content.DialogInterface;

final class ResetCancelListener  implements DialogInterface.OnClickListener
{

	ResetCancelListener(SettingsActivity parent)
	{
		activity = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}

final SettingsActivity activity;}
