package com.bratetra.ui.base;

import android.view.View;

/**
 * Closes the code dialog and goes on to the account form without fetching.
 */
final class ResellerNextClickListener implements View.OnClickListener {
    final ResellerCodeDialog dialog;
    ResellerNextClickListener (ResellerCodeDialog resellerCodeDialog) {
	this.dialog = resellerCodeDialog;
    }
    @Override
    public final void onClick(View view) {
	// This only dismisses; no code is read and nothing is fetched here.
	this.dialog.dismiss();
    }
}
