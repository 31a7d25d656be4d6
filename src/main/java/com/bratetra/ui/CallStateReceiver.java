/*
 * Reacts to call-state broadcasts for AnimationActivity by showing each state as a toast. A second
 * EARLY state switches the status text to ringing. DISCONNCTD and CALL_FAIL close the activity,
 * while CONNECTING first passes the dialled number to InCallActivity.
 */
package com.bratetra.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bratetra.config.IntentActions;
import com.bratetra.ui.base.InCallActivity;

final class CallStateReceiver extends BroadcastReceiver {
	
	CallStateReceiver(AnimationActivity parent) {
		this.activity = parent;
	}
	@Override
	public final void onReceive(Context c, Intent i) {
		if (i.getAction().equals(IntentActions.callStateAction)) {
			String callState = i.getStringExtra("callstate");
			Toast.makeText(activity.getApplicationContext(), "" + callState,
					Toast.LENGTH_LONG).show();
			if (callState.equals("EARLY")) {
				// earlyCount lives on the activity across broadcasts, so the first EARLY only
				// counts and the second and later ones set the text.
				activity.earlyCount++;
				if (activity.earlyCount >= 2) {
					activity.statusView.setText("Ringing...");
					
				}
			}
			// These comparisons trim the state first, unlike the EARLY check above.
			if (callState.trim().equals("DISCONNCTD")) {
				activity.finish();
			} else if (callState.trim().equals("CONNECTING")) {
				Intent inCallAct = new Intent(activity, InCallActivity.class);
				inCallAct.putExtra("number", activity.number);
				activity.startActivity(inCallAct);
				activity.finish();
			} else if (callState.trim().equals("CALL_FAIL")) {
				activity.finish();
			}
		}

	}
final AnimationActivity activity;
}
