/*
 * When a settings request fails, moves the owning fetcher to its next server and retries with the
 * same reseller code; after the third server, fetchSettings sends nothing.
 */
package com.bratetra.ui.base;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ConfigErrorListener implements Response.ErrorListener  {
private final String apiKey;
   final ResellerConfigFetcher owner;


ConfigErrorListener(ResellerConfigFetcher resellerConfigFetcher,
		String resellerCode) {
	this.owner=resellerConfigFetcher;
	this.apiKey=resellerCode;
}
	@Override
	public void onErrorResponse(VolleyError error) {
		owner.serverIndex++;
		owner.fetchSettings(apiKey);	
	}

}
