/*
 * Reflects registration broadcasts on the owning fragment's status button, and any broadcast turns
 * its text green. For the registration action, a "code" extra of PJSIP_SC_OK colours the
 * background green and sets DigitInputFragment.registered. Any other code colours it yellow and
 * clears the flag.
 */
package com.bratetra.ui.dialpad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import com.bratetra.config.IntentActions;

final class InputStatusReceiver
    extends BroadcastReceiver
{
    final DigitInputFragment instance;
    
    InputStatusReceiver(DigitInputFragment inputFragment)
    {
        super();
        instance = inputFragment;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        instance.statusButton.setTextColor(Color.GREEN);
        
        if (intent.getAction().equals(IntentActions.registrationAction))
        {
            // A broadcast without a "code" extra throws NullPointerException here.
            if (intent.getStringExtra("code").equals("PJSIP_SC_OK"))
            {
                instance.statusBackground.setColor(Color.GREEN);
                DigitInputFragment.registered = true;
            }
            else
            {
                instance.statusBackground.setColor(Color.YELLOW);
                DigitInputFragment.registered = false;
            }
        }
    }
}
