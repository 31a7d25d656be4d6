/*
 * Handles the dialog's settings reply: an error_code of "0" maps the whole JSON to a
 * ResellerProfile, saves it and tells the host it was loaded, while anything else, including a
 * missing code, shows "Invalid brand id".
 */
package com.bratetra.ui.base;

import android.widget.Toast;

import com.android.volley.Response;
import com.bratetra.data.ProfileStore;
import com.bratetra.model.ResellerProfile;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

final class ResellerResponseListener implements Response.Listener<JSONObject> {
	final ResellerCodeDialog owner ;
	ResellerResponseListener(ResellerCodeDialog resellerCodeDialog) {
		this.owner = resellerCodeDialog;
	}

	@Override
	public void onResponse(JSONObject response) {
		owner.dismissProgress();
		  String error_code = null;
      	try {
      		error_code = response.getString("error_code");
			
      	
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
			if("0".equals(error_code))
			{
				Gson gson = new Gson();
				owner.data.reseller=null;
				owner.data.reseller = gson.fromJson(response.toString(), ResellerProfile.class);
				ProfileStore.saveResellerProfile(owner.data.context, owner.data.reseller);
				// The progress was already hidden at the start of this method, so this call finds
				// it not showing and does nothing.
				owner.dismissProgress();
				owner.data.onResellerConfigLoaded();
					}
			else{
				Toast.makeText(owner.data.context, "Invalid brand id", Toast.LENGTH_SHORT).show();
			}
		
	}
	
	
}
