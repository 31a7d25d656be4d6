package com.bratetra.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bratetra.config.AppConfig;
import com.bratetra.data.ProfileStore;
import com.bratetra.model.ResellerProfile;
import com.bratetra.model.UserProfile;
import com.zeofone.enc.orangedialer.R;

/**
 * Setup screen. Stage 2 (server known) shows the account form at once; other stages first ask for
 * the reseller code in ResellerCodeDialog. Saving the form returns RESULT_OK with "result" "fetch".
 */
public class ConfigResellerData extends SherlockFragmentActivity implements View.OnClickListener {
	ResellerProfile reseller;
	Context context;
	/**
	 * The controller URL tried next: 1 controllerUrl, 2 backup, 3 fallback.
	 */
	int serverIndex = 1;
	int mode;
	ResellerCodeDialog codeDialog;
	EditText userIdText;
	EditText passwordText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it is in place when the views are built.
		setTheme(AppConfig.themeStyle);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userconfig_account_fragment);
		context = this;
		// A missing "stage" counts as 1, which shows the code dialog.
		mode = getIntent().getIntExtra("stage", 1);
		reseller = ProfileStore.loadResellerProfile(this);
		userIdText = (EditText) findViewById(R.id.txt_userid);
		passwordText = (EditText) findViewById(R.id.txt_password);
		// Only the user id is filled back; the password field starts empty.
		userIdText.setText(ProfileStore.loadUserProfile(this).getUserid());
		findViewById(R.id.save_account).setOnClickListener(this);
		getSupportActionBar().setTitle("Account");
		if (mode != 2) {
			// After recreation the restored dialog is kept rather than shown a second time.
			codeDialog = (ResellerCodeDialog) getSupportFragmentManager().findFragmentByTag("reseller");
			if (codeDialog == null) {
				codeDialog = new ResellerCodeDialog();
				codeDialog.show(getSupportFragmentManager(), "reseller");
			}
		}
	}

	/**
	 * Called once the brand settings are saved: the code dialog closes and the account form shows.
	 */
	void onResellerConfigLoaded() {
		// This needs the dialog created in onCreate, which exists only when the stage is not 2.
		codeDialog.dismiss();
		getSupportActionBar().setTitle(reseller.getBrand_name());
	}

	@Override
	public void onClick(View view) {
		// The id is trimmed, but the password is kept as typed, spaces included.
		ProfileStore.saveUserProfile(this, new UserProfile(userIdText.getText().toString().trim(),
				passwordText.getText().toString()));
		// Editing an account also refreshes the brand; the fetcher pushes both profiles to the service.
		if (mode == 2) {
			// The application context is used because this activity finishes right after.
			new ResellerConfigFetcher(getApplicationContext()).fetchSettings(reseller.getBrand_id());
		}
		Intent result = new Intent();
		result.putExtra("result", "fetch");
		setResult(RESULT_OK, result);
		finish();
	}
}
