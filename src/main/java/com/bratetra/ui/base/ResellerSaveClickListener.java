/*
 * Save button handler for the reseller dialog: it reads the typed code at click time, not when the
 * listener is built, and passes it to loadConfig.
 */
package com.bratetra.ui.base;

import android.view.View;
import android.widget.EditText;

final class ResellerSaveClickListener implements View.OnClickListener{
private final EditText input;
final ResellerCodeDialog dialog;

ResellerSaveClickListener(ResellerCodeDialog resellerCodeDialog,
		EditText etResellerCode) {
	this.dialog=resellerCodeDialog;
	input = etResellerCode;
}

	@Override
	public void onClick(View v) {
		String resellerCode=input.getText().toString();        
		this.dialog.loadConfig(resellerCode);	
	}
}
