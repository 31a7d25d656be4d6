/*
 * Draws the twelve-key keypad and turns each key press into text for the dialed number.
 * onCreateView makes this fragment the click handler of every key and applies the configured font
 * to each one. onClick may play a DTMF tone for the key, then passes the key's label to
 * inputListener, which onAttach takes from the host activity. The tone setting is read again from
 * the "orange_settings" preferences on each resume and defaults to off. Tones play on the calling
 * thread, so while they are on each tap is held up about 100 ms.
 */
package com.bratetra.ui.dialpad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragment;
import com.bratetra.config.AppConfig;
import com.zeofone.enc.orangedialer.R;

public final class NumpadFragment
    extends SherlockFragment
    implements View.OnClickListener
{
    /**
     * Set in onAttach to the host activity; onClick calls it after any tone has played.
     */
    DigitInputListener inputListener;
    /**
     * False until onResume reads the preference, so no tone plays before the first resume.
     */
    boolean toneEnabled;
    SharedPreferences preferences;
        
    /**
     * Fragments are recreated through the public no-argument constructor, so state is filled in by
     * lifecycle callbacks rather than here.
     */
    public NumpadFragment()
    {
        
    }
    
    /**
     * Blocks the calling thread for about 100 ms; each call creates a ToneGenerator and releases it
     * when the tone stops.
     */
    private static void playTone(int tone)
    {
        // 80 is the volume, out of 100.
        ToneGenerator tGen = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
            
        // Only codes 0 to 11 start a tone, 10 for * and 11 for #. Anything else stays silent but
        // still pauses for 100 ms.
        switch (tone)
            {
                case 0:
                    tGen.startTone(ToneGenerator.TONE_DTMF_0);
                    break;
                    
                case 1:
                    tGen.startTone(ToneGenerator.TONE_DTMF_1);
                    break;
                    
                case 2:
                    tGen.startTone(ToneGenerator.TONE_DTMF_2);
                    break;
                    
                case 3:
                    tGen.startTone(ToneGenerator.TONE_DTMF_3);
                    break;
                    
                case 4:
                    tGen.startTone(ToneGenerator.TONE_DTMF_4);
                    break;
                    
                case 5:
                    tGen.startTone(ToneGenerator.TONE_DTMF_5);
                    break;
                    
                case 6:
                    tGen.startTone(ToneGenerator.TONE_DTMF_6);
                    break;
                    
                case 7:
                    tGen.startTone(ToneGenerator.TONE_DTMF_7);
                    break;
                    
                case 8:
                    tGen.startTone(ToneGenerator.TONE_DTMF_8);
                    break;
                    
                case 9:
                    tGen.startTone(ToneGenerator.TONE_DTMF_9);
                    break;
                    
                case 10:
                    tGen.startTone(ToneGenerator.TONE_DTMF_S);
                    break;
                    
                case 11:
                    tGen.startTone(ToneGenerator.TONE_DTMF_P);
                    break;
            }
        // The tone lasts only as long as this sleep. An interrupt cuts it short, prints the trace
        // and still goes on to stop the tone.
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        tGen.stopTone();
        // Release frees the generator's native resources, and the generator is not used after
        // this.
        tGen.release();
    }    

    private NumpadFragment(DigitInputListener inputListener)
    {
        this.inputListener = inputListener;
    }
    
    private void setInputListener(DigitInputListener inputListener)
    {
        this.inputListener = inputListener;
    }
    
    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        
        try
        {
            // getActivity() is the activity passed in here, so the host activity itself must
            // implement DigitInputListener, or attachment fails with the rethrown
            // ClassCastException.
            inputListener = (DigitInputListener) getActivity();
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }
    
    @Override
    public final void onClick(View button)
    {
        // Every key must be a Button whose label is its digit or symbol; this same label is the
        // text that gets appended.
        String buttonString = ((Button) button).getText().toString();
        
          // The tone plays before the text is appended, so the input updates only after the
          // roughly 100 ms wait.
          if (toneEnabled)
        {
        	try
        	{
                // "#" maps to code 11 and "*" to code 10. Other labels are trimmed and parsed as
                // digits, so "7" plays code 7.
                if(buttonString.equals("#"))
                {
                    NumpadFragment.playTone(11);
                }
                else if(buttonString.equals("*"))
                {
                    NumpadFragment.playTone(10);
                }
                else
                {
                    NumpadFragment.playTone(Integer.parseInt(buttonString.trim()));
                }
        	}
                
        	catch (NumberFormatException e)
        	{
        		// A label that isn't a number plays code 1 instead of failing the tap.
        		NumpadFragment.playTone(1);
        	}
        	
        }      

        // Propagate tap to observers
        inputListener.appendText(buttonString);
       	
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout must contain all twelve button ids below, since each lookup is used without a
        // null check.
        View view = inflater.inflate(R.layout.numdialpad, container, false);
        Button button1 = (Button) view.findViewById(R.id.button1);
        button1.setOnClickListener(this);
        Button button2 = (Button) view.findViewById(R.id.button2);
        button2.setOnClickListener(this);
        Button button3 = (Button) view.findViewById(R.id.button3);
        button3.setOnClickListener(this);
        Button button4 = (Button) view.findViewById(R.id.button4);
        button4.setOnClickListener(this);
        Button button5 = (Button) view.findViewById(R.id.button5);
        button5.setOnClickListener(this);
        Button button6 = (Button) view.findViewById(R.id.button6);
        button6.setOnClickListener(this);
        Button button7 = (Button) view.findViewById(R.id.button7);
        button7.setOnClickListener(this);
        Button button8 = (Button) view.findViewById(R.id.button8);
        button8.setOnClickListener(this);
        Button button9 = (Button) view.findViewById(R.id.button9);
        button9.setOnClickListener(this);
        
        Button button0 = (Button) view.findViewById(R.id.button0);
        button0.setOnClickListener(this);
        
        Button buttonStar = (Button) view.findViewById(R.id.buttonstar);
        buttonStar.setOnClickListener(this);
        
        Button buttonPound = (Button) view.findViewById(R.id.buttonpound);
        buttonPound.setOnClickListener(this);
        
        
        // One Typeface is created from the asset and shared by all twelve keys.
        String fontPath = AppConfig.fontPath;
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        
        button1.setTypeface(tf);
        button0.setTypeface(tf);
        button2.setTypeface(tf);
        button3.setTypeface(tf);
        button4.setTypeface(tf);
        button5.setTypeface(tf);
        button6.setTypeface(tf);
        button7.setTypeface(tf);
        button8.setTypeface(tf);
        button9.setTypeface(tf);
        buttonStar.setTypeface(tf);
        buttonPound.setTypeface(tf);
                
        return view;
    }
    
    @Override
    public final void onResume()
    {
        super.onResume();
        // Read on every resume, so a change to the setting takes effect the next time this screen
        // resumes.
        preferences = getActivity().getSharedPreferences("orange_settings", Context.MODE_PRIVATE);
        toneEnabled = preferences.getBoolean("tone", false);
    }
}
