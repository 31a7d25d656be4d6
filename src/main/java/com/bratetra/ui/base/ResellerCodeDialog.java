/*
 * Dialog that asks for a reseller code and loads its settings, trying up to three servers in turn.
 * The host activity, cast to ConfigResellerData, holds the context, server index, profile and
 * mode; the response and error listeners write into it and call dismissProgress and loadConfig.
 */
package com.bratetra.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bratetra.config.AppConfig;
import com.bratetra.core.IfoneEncApplication;
import com.zeofone.enc.orangedialer.R;

public final class ResellerCodeDialog extends SherlockDialogFragment {
    ProgressDialog progressDialog;
    ConfigResellerData data;
    public ResellerCodeDialog(){
    }
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	this.data=(ConfigResellerData) activity;
    }
	/**
	 * Shows a blocking progress dialog, then picks the server from data.serverIndex: 1, 2 and 3
	 * map to the main, backup and fallback URLs. Any other index hides the progress and sends
	 * nothing.
	 */
	void loadConfig(final String resellerCode) {
	    if(this.progressDialog == null) {
		this.progressDialog = new ProgressDialog(this.data.context);
		}
	    this.progressDialog.setMessage("Loading Configuration...");
	    this.progressDialog.setCancelable(false);
	    this.progressDialog.show();
		String serverUrl;
	    switch (this.data.serverIndex){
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
				 this.dismissProgress();
			 return;
		 }
		 final String url = serverUrl+"method=getencsettings"
			        	+ "&apikey=" + Uri.encode(resellerCode);
		 		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
		 			        url, null,
		 			        new ResellerResponseListener(this), new ResellerErrorListener(ResellerCodeDialog.this,resellerCode)
		 			        );
		 		IfoneEncApplication.getInstance().addRequest(jsonObjReq, "jobj_req");
	}

	private void showProgress() {
	    if(this.progressDialog == null) {
		this.progressDialog = new ProgressDialog(this.data.context);
		}
	    this.progressDialog.setMessage("Loading Configuration...");
	    this.progressDialog.setCancelable(false);
	    this.progressDialog.show();
	}
   
     @Override
     public void onCreate(Bundle savedInstanceState) {
    
     
    	 
     	super.onCreate(savedInstanceState);
     	this.setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
     }

	
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	getDialog().setTitle("Reseller ID");
	final View customView=inflater.inflate(R.layout.userconfig_reseller_code_fragment, container, false);
	final EditText restext=(EditText) customView.findViewById(R.id.txt_reseller_id);
	// If a stored profile has a non-empty brand ID, that ID fills the field and the brand name
	// becomes the title.
	if(data.reseller!=null)
	if(data.reseller.getBrand_id()!=null && data.reseller.getBrand_id().length()>0){
		restext.setText(data.reseller.getBrand_id());
		// A NullPointerException here is ignored, so the "Reseller ID" title stays.
		try{
			getDialog().setTitle(data.reseller.getBrand_name());
		}catch (NullPointerException e) {
		}
	}
	Button next = (Button) customView.findViewById(R.id.save_resid);
		// In mode 3 the button reads "next" and hands off to ResellerNextClickListener; otherwise
		// it loads the config for the code typed in the field.
		if(data.mode==3){
			next.setText("next");
			next.setOnClickListener(new ResellerNextClickListener(this));
		}else{
		next.setOnClickListener(new ResellerSaveClickListener(this,restext));
		}
		return customView;
	}

	/**
	 * Failure trace: when index 3 fails, the error listener calls this while the index is still 3,
	 * so the progress closes with the network toast. The index then becomes 4, loadConfig shows
	 * the progress again, and its default branch calls this once more without a toast.
	 */
	public void dismissProgress() {
	    if(this.progressDialog.isShowing()) {
		    this.progressDialog.cancel();
		    if(data.serverIndex==3){
		    Toast.makeText(data.context, "Unable fetch packet data from network", Toast.LENGTH_SHORT).show();
		    }
		}
	}

}
