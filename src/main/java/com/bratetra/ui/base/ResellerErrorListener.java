/*
 * When a settings request from the dialog fails, hides its progress, moves to the next server and
 * loads again with the same code; this order lets dismissProgress show its toast on the last
 * server.
 */
package com.bratetra.ui.base;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ResellerErrorListener implements Response.ErrorListener  {
	final private String apiKey;
	final ResellerCodeDialog owner ;

	
	   ResellerErrorListener(ResellerCodeDialog resellerCodeDialog,String resellerCode) {
		this.owner = resellerCodeDialog;
		this.apiKey = resellerCode;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		owner.dismissProgress();
		owner.data.serverIndex++;
		owner.loadConfig(apiKey);
		
	}

}
