/*
 * Handles a settings reply for ResellerConfigFetcher: an error_code of "0" means success, so the
 * whole JSON is mapped to a ResellerProfile, saved, and passed to the bound service to register
 * the account.
 */
package com.bratetra.ui.base;

import android.widget.Toast;

import com.android.volley.Response;
import com.bratetra.data.ProfileStore;
import com.bratetra.model.ResellerProfile;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigResponseListener implements Response.Listener<JSONObject> {
    final ResellerConfigFetcher owner;

	ConfigResponseListener(ResellerConfigFetcher resellerConfigFetcher) {
		this.owner=resellerConfigFetcher;
	}
	@Override
	public void onResponse(JSONObject response) {
		  String error_code = null;
      	try {
      		error_code = response.getString("error_code");
			
      	
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
			// If error_code is missing, the variable stays null, so that reply also takes the
			// "Invalid brand id" branch.
			if("0".equals(error_code))
			{
				Gson gson = new Gson();
				owner.reseller=null;
				owner.reseller = gson.fromJson(response.toString(), ResellerProfile.class);
				ProfileStore.saveResellerProfile(owner.context, owner.reseller);
				// Registration is skipped while the service is not yet bound, but the profile is
				// still saved.
				if(owner.service!=null)
					owner.service.registerAccount(owner.userProfile, owner.reseller, true);
				Toast.makeText(owner.context, "Please Restart application",Toast.LENGTH_LONG).show();
		
			}
			else{
				Toast.makeText(owner.context, "Invalid brand id", Toast.LENGTH_SHORT).show();
			}	
	}



	
}
