/*
 * Fetches reseller settings without a dialog, trying the main, backup and fallback servers in
 * order. It binds the call service on creation so that a successful reply, handled by
 * ConfigResponseListener, can register the account; ConfigErrorListener advances serverIndex and
 * calls fetchSettings again.
 */
package com.bratetra.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bratetra.config.AppConfig;
import com.bratetra.core.AxisService;
import com.bratetra.core.IfoneEncApplication;
import com.bratetra.data.ProfileStore;
import com.bratetra.model.ResellerProfile;
import com.bratetra.model.UserProfile;

public final class ResellerConfigFetcher {
	/**
	 * One-based server choice shared with the listeners; once it passes 3, no request is sent, and
	 * nothing shown resets it.
	 */
	int serverIndex=1;
    Context context;
    ResellerProfile reseller;
    UserProfile userProfile;
    AxisService service;
    private ServiceConnection serviceConnection;
	public ResellerConfigFetcher(Context context){
		this.serviceConnection = new AxisServiceConnection(this);
		this.context=context;
		this.reseller=ProfileStore.loadResellerProfile(context);
	     this.userProfile=ProfileStore.loadUserProfile(context);
	     Intent serviceIntent = new Intent(context, AxisService.class);
	      // Starting the service as well as binding it keeps the service running after this
	      // binding ends.
	      context.startService(serviceIntent);
	      context.bindService(serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
	}
    public final void fetchSettings(final String resellerCode) {
		String serverUrl;
    	 switch (this.serverIndex){
		 case 1:
			 serverUrl=AppConfig.controllerUrl;
			 break;
		 case 2:
			 serverUrl=AppConfig.backupControllerUrl;
			 break;
		 case 3:
			 serverUrl=AppConfig.fallbackControllerUrl;
			 break;
			 default :
			 return ;
		 }
		 String url = serverUrl+"method=getencsettings"
			        	+ "&apikey=" + Uri.encode(resellerCode);
		 		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
		 			        url, null,
		 			        new ConfigResponseListener(this), new ConfigErrorListener(ResellerConfigFetcher.this,resellerCode)
		 			        );
		 		IfoneEncApplication.getInstance().addRequest(jsonObjReq, "jobj_req");
    }
    /**
     * Unbinds the service only when the garbage collector finalizes this object, so the binding
     * lasts while the fetcher stays reachable.
     */
    protected final void finalize() {
    	 context.unbindService(this.serviceConnection);
    }
}
