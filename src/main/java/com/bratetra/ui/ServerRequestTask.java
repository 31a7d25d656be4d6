package com.bratetra.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.bratetra.data.ProfileStore;
import com.bratetra.ui.base.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class ServerRequestTask extends AsyncTask<Void, Void, String> {

	public ServerRequestTask(MainActivity a, Context c) {
		this.activity = a;
		this.context = c;
	}
	/**
	 * Returns null when the profile has no server set, so onPostExecute does nothing.
	 */
	@Override
	protected final String doInBackground(Void... params) {
		if (activity.profile != null
				&& activity.profile.getServer() != null
				&& activity.profile.getServer().length() > 0) {
			return activity.fetchServer();
		}
		return null;
	}

	private void openHome() {
		ProfileStore.saveResellerProfile(context, activity.profile);
		Intent intHome = new Intent(activity,
				HomeActivity.class);
		activity.startActivity(intHome);
		activity.finish();
	}
	
	/**
	 * Only error_code "0" saves the server and port and opens home; any other code or a bad JSON
	 * leaves the screen open. The result is the raw server reply from doInBackground, or null when
	 * no server is set.
	 */
	@Override
	protected final void onPostExecute(String r) {

		if (r != null) {
			r = r.trim();
			JSONObject jsonResp;
			try {
				jsonResp = new JSONObject(r);
				// getString throws JSONException when the key is missing, which is caught below.
				if (jsonResp.getString("error_code").equals("0")) {
					String server = jsonResp.getString("server");
					String port = jsonResp.getString("port");
					
					activity.profile
							.setServer(server);
					activity.profile.setPort(port);
					ProfileStore.saveResellerProfile(context,
							activity.profile);
					Intent intHome = new Intent(
							activity,
							HomeActivity.class);
					activity.startActivity(intHome);
					activity.finish();	
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
	}

final MainActivity activity;

	Context context;
}
