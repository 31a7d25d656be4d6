/*
 * Main dialer screen built on a tab/pager base. On create it loads the stored reseller and user
 * profiles, sends the user to ConfigResellerData when no user id is stored, and applies reseller
 * branding (title, bar colour, logo, background, theme), using cached image files before asking
 * the image server. On resume it registers connectivity and call-state receivers, reloads both
 * profiles, requests the balance, and starts and binds AxisService; the service held in
 * axisService is what dialing, account registration and disconnect act on. Dialpad and call-log
 * fragments report events through OnFragmentClick with an integer type code, and digits arrive
 * through appendText.
 */
package com.bratetra.ui.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bratetra.config.AppConfig;
import com.bratetra.config.IntentActions;
import com.bratetra.core.AxisService;
import com.bratetra.core.IfoneEncApplication;
import com.bratetra.data.ProfileStore;
import com.bratetra.model.OnFragmentClickListener;
import com.bratetra.model.ResellerProfile;
import com.bratetra.model.UserProfile;
import com.bratetra.reporting.ReportActivity;
import com.bratetra.ui.SettingsActivity;
import com.bratetra.ui.dialpad.CallButtonFragment;
import com.bratetra.ui.dialpad.DigitInputFragment;
import com.bratetra.ui.dialpad.DigitInputListener;
import com.devicecompat.screen.ScreenMatcher;
import com.zeofone.enc.orangedialer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;

@SuppressLint("NewApi")
public class HomeActivity extends TabSwipeActivity implements OnFragmentClickListener, DigitInputListener {
	
	ProgressDialog progressDialog;
	ResellerProfile resellerProfile;
	UserProfile userProfile;
	AxisService axisService;
	/**
	 * Holds the result of bindService in onResume; onStop unbinds only when it is true.
	 */
	boolean isServiceBound = false;
	/**
	 * When true, each onResume starts and binds AxisService.
	 */
	boolean shouldBindService = true;
	/**
	 * Passed to ScreenMatcher.matches in onResume to pick device-specific media settings.
	 */
	int displayWidth, displayHeight;
	ActionBar actionBar;
	SharedPreferences settings;
	public static String lastStatus="";
	/**
	 * Static, so it outlives this activity; dialNumber sets it only after a call is placed, and an
	 * empty call-button press puts it back into the dialpad.
	 */
	public static String lastDialedNumber;
	boolean dialerReady = false;
	/**
	 * Static copy of the full trimmed balance written by showBalance; the subtitle shows at most
	 * five characters of it.
	 */
	public static String balance = "";
	/**
	 * Looked up by the fragment tag "INPUT" when first needed in OnFragmentClick.
	 */
	DigitInputFragment dialpadFragment = null;
	/**
	 * Starts at 1 and is incremented when a request fails or building or queueing it throws;
	 * values past 3 make fetchBalance return without a request.
	 */
	int balanceAttempt = 1;
	/**
	 * Set to this in onCreate; used for the progress dialog and the toast in dialNumber.
	 */
	Context context;
	Drawable logoDrawable;

	/**
	 * Replaced by a new named Timer on each scheduleQuit call.
	 */
	private Timer quitTimer;
	/**
	 * Delay in milliseconds before QuitTimerTask runs after disconnect.
	 */
	private static final int QUIT_DELAY = 100;
	
	/**
	 * Listens for IntentActions.callStateAction; registered at the end of onResume and
	 * unregistered in onPause.
	 */
	public BroadcastReceiver callReceiver = new HomeCallReceiver(HomeActivity.this);
	// Defines callbacks for service binding, passed to bindService()
	private ServiceConnection serviceConnection = new HomeServiceConnection(HomeActivity.this);
	/**
	 * Listens for CONNECTIVITY_ACTION; registered at the start of onResume and unregistered in
	 * onPause.
	 */
	public BroadcastReceiver connectivityReceiver = new HomeConnectivityReceiver(
			HomeActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// AppConfig.themeStyle is static, so a theme chosen by branding on an earlier run applies
		// here, before super.onCreate builds the window.
		setTheme(AppConfig.themeStyle);
		super.onCreate(savedInstanceState);
		context=this;
		actionBar = getSupportActionBar();
		actionBar.setLogo(R.drawable.icon_platinum36);
		// Default grey bar; replaced below by the reseller action colour when branding applies.
		actionBar.setBackgroundDrawable(
				new ColorDrawable(
						Color.parseColor("#4c4c4c")));

		resellerProfile = ProfileStore.loadResellerProfile(getBaseContext());
		userProfile = ProfileStore.loadUserProfile(this);

		// With no stored user id, the configuration screen opens with request code 1, handled in
		// onActivityResult. Stage 2 is used when a reseller server is already known, otherwise
		// stage 1 or 11 depending on AppConfig.brandingEnabled. onCreate keeps running after this
		// call.
		if (userProfile==null || userProfile.getUserid().equals("")) {
			Intent intent=new Intent(this,ConfigResellerData.class);
			if(!(resellerProfile==null || resellerProfile.getServer().equals("")))
			{
				intent.putExtra("stage", 2);
				startActivityForResult(intent, 1);
			} else {
				if (AppConfig.brandingEnabled)
					intent.putExtra("stage", 1); 
				else 
					intent.putExtra("stage", 11);
				startActivityForResult(intent, 1);
			}
		}
		// Branding applies only when it is enabled and a brand id is stored. Each text field must
		// be longer than one character to be used, so a one-letter brand name such as "A" is
		// skipped.
		if (AppConfig.brandingEnabled && resellerProfile != null && resellerProfile.getBrand_id()!=null){
			if ((resellerProfile.getBrand_name() != null)
					&& (resellerProfile.getBrand_name().length() > 1)) {
				try {
					actionBar.setTitle(resellerProfile.getBrand_name());
				} catch (NullPointerException e1) {
					e1.printStackTrace();
				}
			} 
			if ((resellerProfile.getActioncolor() !=null)&&
				(resellerProfile.getActioncolor().length()>1)){
				try {
					actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(resellerProfile.getActioncolor())));
				} catch (NullPointerException e1) {
					e1.printStackTrace();
				}
			}
			// The logo is read first from a cache file named after the image; without one it is
			// fetched from imageBaseUrl + brand id + "/" + name through the Volley ImageLoader,
			// and LogoLoadListener receives the result.
			if ((resellerProfile.getImage_logo() != null)
					&& (resellerProfile.getImage_logo().length() > 1)) {
				try {
					Drawable logo= loadCachedDrawable(resellerProfile.getImage_logo());
					if(logo!=null)
					{
						actionBar.setLogo(logo);
					} else {
						Log.d("req", "new file");
						IfoneEncApplication
						.getInstance()
						.getImageLoader()
						.get(AppConfig.imageBaseUrl+resellerProfile.getBrand_id()+"/"+resellerProfile.getImage_logo(),
								new LogoLoadListener(this));
					}
				} catch (NullPointerException e1) {
				}
			}
			if ((resellerProfile.getImage_url() != null)
					&& (resellerProfile.getImage_url().length() > 1)) {
				try {
					Drawable backgroundDrawable=loadCachedDrawable(resellerProfile.getImage_url());
					if(backgroundDrawable!=null)
					{
						// Below API 20 the deprecated setBackgroundDrawable is used, otherwise
						// setBackground.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
							tabHost.setBackgroundDrawable(backgroundDrawable);
						} else {
						    tabHost.setBackground(backgroundDrawable);
						}
					} else {
						ImageLoader imageLoader = IfoneEncApplication.getInstance()
								.getImageLoader();
						Log.i("IMAGE BACKGROUND", AppConfig.imageBaseUrl+resellerProfile.getImage_url());
						imageLoader.get(AppConfig.imageBaseUrl+resellerProfile.getBrand_id()+"/"+resellerProfile.getImage_url(),
								new BackgroundLoadListener(this));
					}
				} catch (NullPointerException e1) {
				}
			}
			// "light" selects the light Sherlock theme; any other value longer than one character
			// selects the dark one. The choice is stored in the static AppConfig.themeStyle, which
			// InCallActivity also reads before its own super.onCreate.
			if ((resellerProfile != null) &&(resellerProfile.getTheme() != null)) {
				if (resellerProfile.getTheme().length() > 1) {
					if (resellerProfile.getTheme().equals("light")) {
						AppConfig.themeStyle=R.style.Theme_Sherlock_Light;
					} else  {
						AppConfig.themeStyle=R.style.Theme_Sherlock;
					}
					setTheme(AppConfig.themeStyle);
				}
			}
		}
		try {
			// Private preferences read in onResume for the "callMode" and "ptime" keys.
			settings = getSharedPreferences("orange_settings", MODE_PRIVATE);
		} catch (Exception e1) {
			
		}
		
	}

	/**
	 * Builds the getbalance query from the brand id and user id, then prefixes one of three base
	 * URLs chosen by attempt: 1 controller, 2 backup, 3 fallback. Any other attempt returns before
	 * a request is made. The request is queued under the tag "jobj_req", and its result reaches
	 * BalanceSuccessListener or BalanceErrorListener, so the return value is always "".
	 */
	String fetchBalance(final int attempt) {
		String url = "method=getbalance&apikey=" + resellerProfile.getBrand_id() + "&userid=" + userProfile.getUserid();
		// A request is made only for a non-empty user id.
		if((userProfile!=null)&&(userProfile.getUserid() !=null)&&(userProfile.getUserid().length()>0)) {
			Log.d("BALANCE REQUEST", attempt+"*** " + url);
			try {
				switch(attempt) {
					case 1:
						url = AppConfig.controllerUrl+url;
						break;
					case 2:
						url = AppConfig.backupControllerUrl+url;
						break;
					case 3:
						url = AppConfig.fallbackControllerUrl+url;
						break;
					default:
						return "";
				}
				// Making a request to url and getting response
					JsonObjectRequest req = new JsonObjectRequest(url, null,
							new BalanceSuccessListener(this), new BalanceErrorListener(this));
					IfoneEncApplication.getInstance().addRequest(req, "jobj_req");
			} catch (Exception e) {
				// Retries with the field, not the parameter. For example, fetchBalance(1) called
				// while balanceAttempt is 3 that throws sets the field to 4 and recurses into the
				// default branch, which ends the retries.
				balanceAttempt++;
				fetchBalance(balanceAttempt);
			}
		}
		return "";
		
	}
	
	/**
	 * Repeats the onCreate branding steps after configuration returns, but does not check
	 * brandingEnabled or the brand id first.
	 */
	private void applyBranding() {
		if ((resellerProfile.getBrand_name() != null)
				&& (resellerProfile.getBrand_name().length() > 1)) {
			try {
				actionBar.setTitle(resellerProfile.getBrand_name());
			} catch (NullPointerException e1) {
				e1.printStackTrace();
			}
		}
		if ((resellerProfile.getActioncolor() != null)
				&& (resellerProfile.getActioncolor().length() > 1)) {
			try {
				actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(resellerProfile.getActioncolor())));
			} catch (NullPointerException e1) {
				e1.printStackTrace();
			}
		}
		if ((resellerProfile.getImage_logo() != null)
				&& (resellerProfile.getImage_logo().length() > 1)) {
			try {
				Drawable logo= loadCachedDrawable(resellerProfile
						.getImage_logo());
				if(logo!=null)
				{
					actionBar.setLogo(logo);
				} else {
					Log.d("req", "new file");
					IfoneEncApplication
					.getInstance()
					.getImageLoader()
					.get(AppConfig.imageBaseUrl
							+ resellerProfile.getBrand_id() + "/"
							+ resellerProfile.getImage_logo(),
							new LogoLoadListener(this));
				}
			} catch (NullPointerException e1) {
			}
		}
		if ((resellerProfile.getImage_url() != null)
				&& (resellerProfile.getImage_url().length() > 1)) {
			try {
				Drawable backgroundDrawable=loadCachedDrawable(resellerProfile
						.getImage_url());
				
				if(backgroundDrawable!=null)
				{
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
						tabHost.setBackgroundDrawable(backgroundDrawable);
					} else {
					    tabHost.setBackground(backgroundDrawable);
					}
				} else {
					ImageLoader imageLoader = IfoneEncApplication.getInstance()
							.getImageLoader();
					Log.i("IMAGE BACKGROUND", AppConfig.imageBaseUrl
							+ resellerProfile.getImage_url());
					imageLoader.get(AppConfig.imageBaseUrl
							+ resellerProfile.getBrand_id() + "/"
							+ resellerProfile.getImage_url(),
							new BackgroundLoadListener(this));
				}
			} catch (NullPointerException e1) {
			}
		}
		if ((resellerProfile != null) &&(resellerProfile.getTheme() != null)) {
			if (resellerProfile.getTheme().length() > 1) {
				if (resellerProfile.getTheme().equals("light")) {
					AppConfig.themeStyle=R.style.Theme_Sherlock_Light;
				} else  {
					AppConfig.themeStyle=R.style.Theme_Sherlock;
				}
				setTheme(AppConfig.themeStyle);
			}
		}
	}
	/**
	 * The file path is the cache directory's path with name appended directly. Returns null when
	 * the file does not exist, and also when it no longer exists after decoding.
	 */
	private Drawable loadCachedDrawable(String name)
	{
		Drawable drawable=null;
		File f= new File(getCacheDir()+name);
		if (f.exists()) 
		{
			drawable= Drawable.createFromPath(f.getAbsolutePath());
		} else return null;
		return f.exists() ? drawable : null;
	}
	/**
	 * Writes a fetched image to the path that loadCachedDrawable reads on the next start.
	 */
	void cacheImage(String name, Bitmap bitmap)
	{
		try {
			FileOutputStream out = new FileOutputStream(new File(getCacheDir()+name));
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fetches the background image into BackgroundLoadListener without checking the cache first.
	 */
	private void loadBackgroundImage()
	{
		ImageLoader imageLoader = IfoneEncApplication.getInstance()
				.getImageLoader();
		Log.i("IMAGE BACKGROUND", AppConfig.imageBaseUrl+resellerProfile.getImage_url());
		imageLoader.get(AppConfig.imageBaseUrl+resellerProfile.getBrand_id()+"/"+resellerProfile.getImage_url(),
				new BackgroundLoadListener(this));
		
	}
	/**
	 * Fetches the logo into LogoLoadListener without checking the cache first.
	 */
	private void loadLogo()
	{
		IfoneEncApplication
			.getInstance()
			.getImageLoader()
			.get(AppConfig.imageBaseUrl+resellerProfile.getBrand_id()+"/"+resellerProfile.getImage_logo(),
					new LogoLoadListener(this));	
	}
	/**
	 * Opens the in-call screen with the number, then asks the service to dial. axisService must be
	 * set, because it is not checked here.
	 */
	private void placeCall(String dialedNumber){
		Intent i  = new Intent(this,InCallActivity.class);
		i.putExtra("number", dialedNumber);
		startActivity(i);
		axisService.makeCall(dialedNumber);
	}
	private void showDialpadTab() {
		// Page 0 of the pager holds the dialpad; the call-log case in OnFragmentClick also
		// switches to it.
		pager.setCurrentItem(0);	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.settings:
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		case R.id.disconnect:
			disconnect(null);
			return true;
		case R.id.edit:
			accountmenu(null);
			return true;
		case R.id.repot:
			Intent report=new Intent(this, ReportActivity.class);
			// The report screen receives the brand id and user id as extras; both profiles must be
			// loaded.
			report.putExtra("Brand", resellerProfile.getBrand_id());
			report.putExtra("UserId", userProfile.getUserid());
			startActivity(report);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void accountmenu(View sender) {
		// Launch account configuration
		Intent settingsActivity = new Intent(this, ConfigResellerData.class);
		// Opens configuration at stage 2 with request code 1, so the result goes through the same
		// onActivityResult path as first-time setup.
		settingsActivity.putExtra("stage", 2);
		startActivityForResult(settingsActivity, 1);
	}

	/**
	 * The service is shut down only once it is bound. The activity quits after QUIT_DELAY via the
	 * timer.
	 */
	public void disconnect(View sender) {
		if (axisService != null) {
			axisService.hangupCall();
			axisService.shutdownEngine();
			axisService.stopSelf();
		}
		// Quit is scheduled whether or not a service was bound.
		scheduleQuit();
	}

	@Override
	protected void onResume() {
		IntentFilter f = new IntentFilter();
		// Register connectivity change receiver
		f.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, f);

		// Device-specific media settings: they apply only when the screen matches and the model
		// string is exact. The saved ptime read below overrides framePtime.
		if (ScreenMatcher.matches(displayWidth,
				displayHeight)
				&& Build.MODEL.equals("GT-I8190")) {
			Log.d("MODE", "@G");
			AppConfig.echoTailLength = "200";
			AppConfig.echoOptions = "2";
			AppConfig.mediaQuality = "2";
			AppConfig.clockRate = "8000";
			AppConfig.framePtime = "10";
		}
		
		// Profiles are reloaded on every resume, so changes saved by the configuration screen are
		// picked up.
		resellerProfile = ProfileStore.loadResellerProfile(this);
		userProfile = ProfileStore.loadUserProfile(this);

		super.onResume();
		try
		{
			// Uses the current balanceAttempt, so after failures the next resume starts from a
			// later base URL. A NullPointerException is ignored so that resume still binds the
			// service.
			fetchBalance(balanceAttempt);
		}
		catch(NullPointerException e) {
			
		}
		if (shouldBindService) {
			Intent service = new Intent(getBaseContext(), AxisService.class);
			// Starting the service before binding keeps it running after onStop unbinds;
			// disconnect ends it with stopSelf.
			HomeActivity.this.startService(service);
			isServiceBound = this.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
		}
        // Stored values override the defaults and the device-specific values set above. For
        // example, a stored ptime of 30 becomes framePtime "30". The default arguments are never
        // used, because contains is checked first.
        if (settings.contains("callMode")) {
            AxisService.audioMode = settings.getInt("callMode", 0);
        }
        if (settings.contains("ptime")) {
            AppConfig.framePtime = String.valueOf(settings.getInt("ptime", 20));
        }
		//register the call state receiver
        IntentFilter filter = new IntentFilter(IntentActions.callStateAction);
        registerReceiver(callReceiver, filter);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		Log.d("BALANCE", "UPDATE");
	}
	
	@Override
	protected void onStop() {
		// isServiceBound is set by bindService and the connection callbacks; unbinding when not bound
		// would throw.
		if (serviceConnection != null && isServiceBound) {
			this.unbindService(serviceConnection);
		}
		super.onStop();

	}
	

	/**
	 * Each call creates a new Timer, and QuitTimerTask receives this activity when the delay ends.
	 */
	private synchronized void scheduleQuit() {
		quitTimer = new Timer("Quit-timer");
		quitTimer.schedule(new QuitTimerTask(this), QUIT_DELAY);
	}

	@Override
	protected void onPause() {
		// Both receivers were registered in onResume. Unregistering a receiver that is not
		// registered throws IllegalArgumentException, so this pairing must stay matched.
		unregisterReceiver(callReceiver);
		unregisterReceiver(connectivityReceiver);	
		super.onPause();
	}
	private void showProgressDialog()
	{
		// Uses the context stored in onCreate; the dialog cannot be dismissed by the user.
		progressDialog=new ProgressDialog(context);
		progressDialog.setMessage("action in progress ");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	public void reset(View sender){
        // Only asks for confirmation; the deletion itself happens in ResetYesListener.
        new AlertDialog.Builder(HomeActivity.this)
        .setTitle("Delete All")
        .setMessage("Are you sure you want to delete all data & accounts?")
        .setPositiveButton(android.R.string.yes, new ResetYesListener(HomeActivity.this))
        .setNegativeButton(android.R.string.no, new ResetNoListener(HomeActivity.this))
        .setIcon(android.R.drawable.ic_dialog_alert)
        .show();
	}
	
	@Override
	public void OnFragmentClick(int type, Object data) {
		switch(type) {
		case 1: //from dialpad
			dialpadFragment= (DigitInputFragment) getSupportFragmentManager().findFragmentByTag("INPUT");
			String dialedNumber=dialpadFragment.getDialedNumber();
			// An empty or blank input recalls the last dialed number instead of dialing, so two
			// presses redial it.
			if(dialedNumber.trim().equals(""))
				dialpadFragment.setDialedNumber(lastDialedNumber);
			else
				dialNumber(dialedNumber);
			break;
		case 2: //dialpad erase button 
			if(dialpadFragment==null)
			{
				dialpadFragment= (DigitInputFragment) getSupportFragmentManager().findFragmentByTag("INPUT");
			}
			dialpadFragment.deleteBackward();
			break;
		case 3: //from call logs
			pager.setCurrentItem(0);
			if(dialpadFragment==null)
				dialpadFragment= (DigitInputFragment) getSupportFragmentManager().findFragmentByTag("INPUT");
			String textNumber=(String)data;
			dialpadFragment.setDialedNumber(textNumber);
			break;
			
		case 4: //dialing from callerlogs
			dialNumber((String)data);
			break;
		case 5: 
			try{
				getSupportFragmentManager().findFragmentByTag("CALL_BTN");
				CallButtonFragment.initialize();
				}
				catch(Exception e) {
					
				}
			break;
		case 6: //fetch balance
			try {
				// Always starts at the first base URL, whatever balanceAttempt holds.
				fetchBalance(1);
			}
			catch(Exception e) {
				
			}
			break;
		case 7: //cancel/back key from dialpadfragment
			disconnect(null);
			break;
		case 8:
			if (axisService != null) {
				axisService.setRegistered(true);
			}
		default:
			break;
		}
	}

	/**
	 * Only numbers longer than four characters are dialed: "1234" is ignored without a message,
	 * while "12345" opens the in-call screen and starts the call. When no service is bound, a
	 * toast is shown instead.
	 */
	private void dialNumber(String dialedNumber){
		if (axisService != null) {
			if(!dialedNumber.equals("")&&dialedNumber.length()>4)
			{
				Intent i  = new Intent(this,InCallActivity.class);
				i.putExtra("number", dialedNumber);
				startActivity(i);
				axisService.makeCall(dialedNumber);
				lastDialedNumber=dialedNumber;
			}
		}
		else {
    		Toast.makeText(context, "Temprory Issue",
    			    Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		// Asks for confirmation instead of the default finish; ExitYesListener handles the exit.
		new AlertDialog.Builder(this)
        .setTitle("Exit")
        .setMessage("Do you really want to exit?")
        .setPositiveButton(android.R.string.yes, new ExitYesListener(this))
        .setNegativeButton(android.R.string.no, new ExitNoListener(this))
        .setIcon(R.drawable.icon_platinum36)
        .show();
	}
	@Override
	public final void appendText(CharSequence digits) {
		// If no "INPUT" fragment is attached, the resulting NullPointerException is ignored and
		// the digits are dropped.
		try
		{
			DigitInputFragment in=(DigitInputFragment) getSupportFragmentManager().findFragmentByTag("INPUT");
			in.insertAtCursor(digits);
		}
		catch(NullPointerException e) {
			
		}
	}
	
	/**
	 * Trims the value, stores it in the static field, then shows at most five characters in green
	 * after "Bal: €". For example, " 12.34567 " is stored as "12.34567" and shown as "12.34". A
	 * null argument throws.
	 */
	public final void showBalance(String balance) {
		balance=balance.trim();
		HomeActivity.balance = balance; 
		balance=balance.substring(0, Math.min(balance.length(), 5));
		String balanceHtml = "<font color='#a0db8e'>"+"Bal: \u20ac"+balance +"</font>";
		actionBar.setSubtitle(Html.fromHtml(balanceHtml));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String balance="";
		 if (requestCode == 1) {
			 if(resultCode == RESULT_OK) {
				 balance=data.getStringExtra("result");
				 resellerProfile = ProfileStore.loadResellerProfile(this);
				 userProfile = ProfileStore.loadUserProfile(this);
				 applyBranding();
				 showBalance(balance);
				 if(balance.equalsIgnoreCase("fetch")) {
					 try {
						 fetchBalance(balanceAttempt);
					 }
					 catch(Exception e) {
						 
					 }
				 }
			 }
            // The account is registered with the service for any result code, when the service is
            // bound.
            if ( axisService != null)
           		axisService.registerAccount(userProfile, resellerProfile, true);
            // Closes the screen when configuration was cancelled and there is still no usable user
            // id.
            if (resultCode == RESULT_CANCELED && (userProfile == null||userProfile.getUserid() == null || userProfile.getUserid().equals("")) ) {
            	finish();
            }
		 }
	}

}
