/*
 * Screen for an ongoing call. It reads the number from the "number" extra, looks up the contact
 * name and photo (falling back to a default picture), and wires the speaker, mic, keypad and end
 * buttons to listener classes. A proximity screen-off wake lock is held from onCreate until
 * onDestroy or any isFinishing call. AxisService is bound in onStart and released in onPause, and
 * call-state broadcasts are received between onResume and onPause. scheduleFinish closes the
 * screen after the quit delay, or at once once the timer has been cleared.
 */
package com.bratetra.ui.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bratetra.calllog.CallLogger;
import com.bratetra.config.AppConfig;
import com.bratetra.config.IntentActions;
import com.bratetra.core.AxisService;
import com.bratetra.util.BitmapUtils;
import com.bratetra.util.contacts.ContactLookup;
import com.bratetra.model.CallerInfo;
import com.zeofone.enc.orangedialer.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;

@SuppressWarnings("deprecation")
@SuppressLint({ "SimpleDateFormat", "ResourceAsColor","ValidFragment" })
public class InCallActivity extends SherlockFragmentActivity implements SensorEventListener{

	AxisService axisService;
	boolean isBound = false;
	private Timer quitTimer;
	LinearLayout userStatusLayout;
	// Milliseconds from scheduleFinish to InCallTimeoutTask.
	private static final int QUIT_DELAY = 3000;
	Button endButton;
	Button dtmfButton;
	TextView numberView;
	TextView statusView;
	TextView nameView;
	String number;
	String contactName;
	ToggleButton speakerToggle;
	ToggleButton micToggle;
	PowerManager.WakeLock wakeLock;
	int pendingState=-1;
	int pendingStatus=-1;
	final String stateDisconnected="DISCONNCTD";
	final String stateFailed="CALL_FAIL";
	// Public and not final; logCall records whatever value it holds at that moment as the call
	// status.
	public String stateNotConnected="not_Connected";
	final String stateConfirmed="CONFIRMED";
	final String stateEarly="EARLY";
	final String stateConnecting="CONNECTING";
	final String stateDisconnecting = "DISCONNECTING";
	// Stays empty if rounding the photo throws, because recordStartTime runs in the same try
	// block.
	String startTime= "";
	String endTime = "";
	Bitmap contactPhoto=null;
	private SensorManager sensorManager;
	private Sensor proximitySensor;
	public BroadcastReceiver callStateReceiver=new CallStateReceiver(InCallActivity.this);
	
	private void recordStartTime() {
		// Month/day/year with a 24-hour clock, in the default locale and time zone; logCall uses
		// the same pattern for the end time.
		startTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
	}
	// After onDestroy clears quitTimer, the activity finishes at once instead of scheduling a task
	// on a cancelled timer.
	final synchronized void scheduleFinish() {
		if (quitTimer != null )
			quitTimer.schedule(new InCallTimeoutTask(this), QUIT_DELAY);
		else {
			finish();
		}
	}
	// Shows the in-call keypad dialog under the tag "dtmf".
	final void showDtmfDialog() {
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		InCallKeypadDialog newFrag=new InCallKeypadDialog();
		newFrag.show(ft, "dtmf");
	}
	public final void logCall()
	{
		endTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
		CallLogger l=new CallLogger(this);
		l.record(contactName, number, startTime, endTime, stateNotConnected);
	}
	
	// Defines callbacks for service binding, passed to bindService()
	private ServiceConnection serviceConnection = new InCallServiceConnection(InCallActivity.this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(AppConfig.themeStyle);
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.incallscreen_main_fragment);
		userStatusLayout = (LinearLayout)findViewById(R.id.userStatusImage);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The proximity lock turns the screen off while the sensor is covered; ON_AFTER_RELEASE
		// keeps the screen on briefly after release.
		wakeLock = pm.newWakeLock((PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), "Screen OFF");
		try
		{
			// Any failure here is ignored; proximitySensor is null on devices without a proximity
			// sensor.
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		}
		catch(Exception e) {
			
		}
		try
		{
			number = getIntent().getStringExtra("number");
		}
		catch(NullPointerException e) {
			
		}
		nameView = (TextView)findViewById(R.id.name);
		endButton=(Button)findViewById(R.id.end);
		endButton.setBackgroundColor(Color.parseColor("#DC143C"));

		numberView=(TextView)findViewById(R.id.number); 
		statusView=(TextView)findViewById(R.id.status); 
		statusView.setText("CONNECTING");
		ImageView contactPhotoView=(ImageView)findViewById(R.id.user); 
		speakerToggle=(ToggleButton)findViewById(R.id.tg_speaker);
		micToggle=(ToggleButton)findViewById(R.id.tg_mic);
		dtmfButton=(Button)findViewById(R.id.btndtmf);
		
		speakerToggle.setOnCheckedChangeListener(new InCallSpeakerCheckedListener(InCallActivity.this));
		micToggle.setOnCheckedChangeListener(new InCallCheckedListener(InCallActivity.this));
		dtmfButton.setOnClickListener(new InCallClickListener(InCallActivity.this));
		// If the lookup fails, the name stays blank and the photo falls back to the default
		// picture below.
		try
		{
			numberView.setText(number);
			ContactLookup lookup = ContactLookup.getInstance();
			CallerInfo info = lookup.lookupCaller(this, number);
			contactName = info.name;
			nameView.setText(contactName);
			contactPhoto = lookup.loadPhoto(this, info.contactContentUri, false, R.drawable.ic_contact_picture_holo_dark);
		}
		catch(Exception e) {
			
		}
		if(contactPhoto==null) {
			contactPhoto=BitmapFactory.decodeResource(getResources(), R.drawable.ic_contact_picture_holo_dark);
		}
		try
		{
			contactPhotoView.setImageBitmap(BitmapUtils.roundBitmap(contactPhoto));
			recordStartTime();
		}
		catch(Exception e) {
			
		}
		endButton.setOnClickListener(new InCallDisconnectListener(InCallActivity.this));
		// The timer is created once per activity instance and cleared only in onDestroy.
		if(quitTimer == null) {
			quitTimer = new Timer("Quit-timer");
		}
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}

	}
	@Override
	public void onBackPressed() {
		// Back is ignored; the screen closes through the end button or scheduleFinish.
		return; //do not exit on back press
	}
	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onStart() {
		super.onStart();
        // Bind to AxisService
        Intent intent = new Intent(this.getBaseContext(), AxisService.class);
        // isBound records whether binding succeeded, and onPause checks it before unbinding.
        isBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		// axisService is set by the connection callback, which may not have come before destroy.
		if (axisService != null) {
			axisService.hangupCall();
		}
		if (quitTimer != null) {
			// Cancelling and clearing the timer makes later scheduleFinish calls finish directly.
			quitTimer.cancel();
			quitTimer.purge();
			quitTimer = null;
		}
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume.
		unregisterReceiver(callStateReceiver);
		try
		{
			if (serviceConnection != null && isBound) {
				this.unbindService(serviceConnection);
				// Reset so a later pause does not unbind twice.
				isBound = false;
			}
		   }
		catch(Exception e) {
			
		}
		try {
			// Stops proximity events while paused; failures are ignored.
			sensorManager.unregisterListener(this);
		} catch (Exception e) {
			
		}
	}
	@Override
	public boolean isFinishing() {
		// Any call to isFinishing releases the screen-off lock as a side effect.
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		return super.isFinishing();
	}

	@Override
	protected void onResume() {
	    super.onResume();
		IntentFilter filter = new IntentFilter(IntentActions.callStateAction);
		registerReceiver(callStateReceiver, filter);
		try {
				// A NullPointerException here, from a missing sensor manager, is ignored.
				sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
		catch(NullPointerException e) {
			
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}
}
