package com.bratetra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bratetra.config.AppConfig;
import com.bratetra.data.ProfileStore;
import com.bratetra.model.ResellerProfile;
import com.bratetra.ui.base.HomeActivity;
import com.zeofone.enc.orangedialer.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Launcher splash. With a stored server it refreshes the brand's server first; otherwise it goes
 * straight to the home screen.
 */
public class MainActivity extends Activity {
	ResellerProfile profile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		profile = ProfileStore.loadResellerProfile(this);
		// The post makes MainRunnable run after onCreate returns, not inside it.
		new Handler().post(new MainRunnable(this));
	}

	final void checkAccount() {
		// An empty server, as in a profile never saved, skips the request.
		if (profile.getServer().length() > 0) {
			new ServerRequestTask(this, getApplicationContext()).execute();
		} else {
			startActivity(new Intent(this, HomeActivity.class));
			finish();
		}
	}

	/**
	 * Asks the controller for the brand's settings and returns the reply body, or null when the
	 * request fails.
	 */
	final String fetchServer() {
		try {
			// controllerUrl already ends in "&", so the method parameter follows directly.
			URL url = new URL(AppConfig.controllerUrl + "method=getencsettings&apikey=" + profile.getBrand_id());
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// The loop stops at end of stream, when read returns -1.
				for (int n; (n = in.read(buffer)) > 0; ) {
					body.write(buffer, 0, n);
				}
				// The body is decoded as UTF-8 whatever charset the server declares.
				return body.toString("UTF-8");
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			// Any failure gives null, including an HTTP status of 400 or above, for which
			// getInputStream throws.
			return null;
		}
	}
}
