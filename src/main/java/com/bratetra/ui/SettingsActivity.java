/*
 * Settings screen that restores the saved ptime, audio-mode and tone choices from the
 * orange_settings preferences into hidden spinners and a toggle. It also shows a menu whose clicks
 * SettingsMenuClickListener dispatches, and it paints a branded or default background. AxisService
 * is started and bound in onResume and unbound in onStop, and SettingsServiceConnection fills the
 * service field used by the reset, re-registration and disconnect paths. Listener classes in the
 * package reach into package-private fields such as prefs, menuAdapter, reseller and user, which
 * makes those fields shared state.
 */
package com.bratetra.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.bratetra.config.AppConfig;
import com.bratetra.core.AxisService;
import com.bratetra.data.ProfileStore;
import com.bratetra.model.ResellerProfile;
import com.bratetra.model.UserProfile;
import com.bratetra.reporting.ReportActivity;
import com.bratetra.ui.base.HomeActivity;
import com.zeofone.enc.orangedialer.R;


@SuppressLint("NewApi")
public class SettingsActivity extends Activity {
	
	ToggleButton toneToggle;
	Spinner modeSpinner;
	ArrayAdapter<String> modeAdapter;
	Spinner ptimeSpinner;
	/**
	 * Holds the choices 10 to 50 in steps of 10, and PtimeSelectedListener reads the value at the
	 * selected position.
	 */
	ArrayAdapter<Integer> ptimeAdapter;
	int callMode;
	
	int ptime;
	RelativeLayout bg;
	
	UserProfile user;
	ResellerProfile reseller;
	SharedPreferences prefs;
	Context appContext;
	
	/**
	 * Null until SettingsServiceConnection receives the binder after bindService in onResume.
	 */
	AxisService service; 
	private ServiceConnection svcConn = new SettingsServiceConnection(this);
	ArrayAdapter<String> menuAdapter;
	ListView menuList;
	private void openReport() {
		Intent intent = new Intent(this, ReportActivity.class);
		intent.putExtra("Brand", reseller.getBrand_id());
		intent.putExtra("UserId", user.getUserid());
		startActivity(intent);
	}
	/**
	 * Shuts down the engine and stops the service before finishing, then kills the process last,
	 * so no code placed after killProcess runs.
	 */
	public void disconnect(View v) {
		service.shutdownEngine();
		service.stopSelf();
		stopService(new Intent(this, AxisService.class));
		finish();
	    android.os.Process.killProcess(android.os.Process.myPid()); 
	    
	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	    // Request code 1 comes from the Edit Account menu item. On RESULT_OK the balance is read
	    // from the result extra, both profiles are reloaded, and the account is re-registered if
	    // the service is bound.
	    if (requestCode == 1) {
	        if (resultCode == Activity.RESULT_OK) {
	        	HomeActivity.balance = data.getStringExtra("result");
	        	reseller = ProfileStore.loadResellerProfile(this);
	    		user = ProfileStore.loadUserProfile(this);
	    		if(service!=null)
	    			service.registerAccount(user, reseller, true);
	    		
	        }
	        // Cancelling while no user id is loaded closes settings as well.
	        if(resultCode == Activity.RESULT_CANCELED) {
	        	if(user == null || user.getUserid() == null || user.getUserid().equals(""))
	        		finish();
	        }
	    }
	}
	@SuppressLint("NewApi")
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		appContext = getApplicationContext();
		user = ProfileStore.loadUserProfile(this);
		menuList = (ListView) findViewById(R.id.menuList);
		try {
			prefs = this.getSharedPreferences("orange_settings",
							Context.MODE_PRIVATE);
		} catch (Exception e) {

		}
		modeSpinner = (Spinner)findViewById(R.id.modeSpinner);
		ptimeSpinner = (Spinner)findViewById(R.id.ptimeSpinner);
		{
			modeSpinner.setVisibility(View.GONE);
			ptimeSpinner.setVisibility(View.GONE);
		}
			ptimeAdapter = new ArrayAdapter<Integer>(appContext, android.R.layout.simple_spinner_dropdown_item);
			ptimeAdapter.add(10);
			ptimeAdapter.add(20);
			ptimeAdapter.add(30);
			ptimeAdapter.add(40);
			ptimeAdapter.add(50);
			ptimeSpinner.setAdapter(ptimeAdapter);
			// AppConfig.framePtime is updated only when a ptime was saved. For a saved 30 with
			// ptimeId 2 it becomes "30" and position 2 is selected. Otherwise position 1, with
			// value 20, is shown, which matches the getInt fallback.
			if(prefs.contains("ptime"))
			{
				ptime = prefs.getInt("ptime",20);
				int ptimeSel = prefs.getInt("ptimeId",0);
				AppConfig.framePtime = String.valueOf(ptime);
				ptimeSpinner.setSelection(ptimeSel);
			}
			else
			{
				ptimeSpinner.setSelection(1);
			}
			ptimeSpinner.setOnItemSelectedListener(new PtimeSelectedListener(this));
			// The names are added in the index order that CallModeSelectedListener maps, from 0
			// for MODE_NORMAL to 3 for MODE_IN_COMMUNICATION.
			modeAdapter = new ArrayAdapter<String>(appContext,android.R.layout.simple_dropdown_item_1line);
			modeAdapter.add("MODE_NORMAL");
			modeAdapter.add("MODE_IN_CALL");
			modeAdapter.add("MODE_CURRENT");
			modeAdapter.add("MODE_IN_COMMUNICATION");
			modeSpinner.setAdapter(modeAdapter);
			if(prefs.contains("callMode"))
			{
				callMode = prefs.getInt("callMode",0);
				int callModeSel = prefs.getInt("callModeId",0);
				modeSpinner.setSelection(callModeSel);
				AxisService.audioMode = callMode;
			}
			modeSpinner.setOnItemSelectedListener(new CallModeSelectedListener(this));
		// SettingsMenuClickListener matches these labels by their text, so renaming one here means
		// changing it there too.
		menuAdapter = new ArrayAdapter<String>(appContext, R.layout.menu_list);
		menuAdapter.add("Communication Settings");
		menuAdapter.add("Edit Account");
		menuAdapter.add("Report Issue");
		menuAdapter.add("Reset");
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(new SettingsMenuClickListener(this));
		bg = (RelativeLayout) this.findViewById(R.id.RelativeLayout1);
		reseller = ProfileStore.loadResellerProfile(this);

		try {
			// The non-short-circuit & evaluates both sides, so a null image URL throws and the
			// catch falls back to the default drawable, as an empty URL or disabled branding also
			// do. The image file path is the cache directory followed directly by the URL.
			if (!reseller.getImage_url().equals("") & AppConfig.brandingEnabled) {
					bg.setBackgroundDrawable(Drawable.createFromPath(getCacheDir() + reseller.getImage_url()));
				} else {
					bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.orangeifone));
				}
			
			
		} catch (Exception ex) {
			bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.orangeifone));
		}
		toneToggle = (ToggleButton) findViewById(R.id.tone);
		// When no tone flag is stored yet, the toggle keeps its state from the layout.
		if(prefs.contains("tone"))
		{
			toneToggle.setChecked(prefs.getBoolean("tone",true));
		}
		
		toneToggle.setOnCheckedChangeListener(new ToneToggleListener(this));
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Calling startService before bindService keeps the service running on its own after
		// unbindService in onStop.
		Intent serviceIntent = new Intent(getBaseContext(), AxisService.class);
		startService(serviceIntent);
		bindService(serviceIntent, svcConn, BIND_AUTO_CREATE);
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		// --- disconnect the service ---
		
		unbindService(svcConn);
		}

	/**
	 * Shows the confirm dialog. The View argument is not read, which is why
	 * SettingsMenuClickListener can pass null.
	 */
	public void reset(View v) {
		new AlertDialog.Builder(this).setTitle("Delete All")
				.setMessage("Are you sure you want to delete all data & accounts?")
				.setPositiveButton(android.R.string.yes, new ResetConfirmListener(this))
				.setNegativeButton(android.R.string.no, new ResetCancelListener(this))
				.setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	
}
