/*
 * Owns the dialed number field and its edits: insertion at the cursor, backward deletion,
 * clearing, and reading or replacing the whole text. onCreateView must run before any of these. It
 * finds the DigitsEditText, sets its font, contact suggestions and theme colour, and binds the
 * backspace button's tap to deleteBackward and its long press to clearInput. Between onResume and
 * onPause an InputStatusReceiver is registered and recolours the status button. The static
 * registered flag that the receiver sets is read in onAttach to decide whether to send event code
 * 8 to the host activity.
 */
package com.bratetra.ui.dialpad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.bratetra.config.AppConfig;
import com.bratetra.config.IntentActions;
import com.bratetra.data.adapter.ContactSuggestionAdapter;
import com.bratetra.model.OnFragmentClickListener;
import com.zeofone.enc.orangedialer.R;

public final class DigitInputFragment
    extends SherlockFragment
    implements
        DigitInputListener
{
    OnFragmentClickListener clickListener;
    DigitsEditText digitsEditText;
    Button backspaceButton;
    LinearLayout focusLayout;
    Button statusButton;
    GradientDrawable statusBackground;
    DigitInputListener inputListener;
    /**
     * Shared by all instances and set by InputStatusReceiver; it starts false, so an attach before
     * any successful registration broadcast sends code 8.
     */
    static Boolean registered = false;
    
    /**
     * Created once with the fragment and registered again on every resume; it holds this fragment
     * to reach the status views.
     */
    public BroadcastReceiver statusReceiver = new InputStatusReceiver(this);
    
    public DigitInputFragment()
    {
        
    }
    
    public final String getDialedNumber()
    {
        return digitsEditText.getText().toString();
    }
    
    @Override
    public final void appendText(CharSequence text)
    {
        // Inserts at the selection start, so when a range is selected the text goes in before it
        // and the selected text is kept.
        int cursorPosition = digitsEditText.getSelectionStart();
        digitsEditText.getText().insert(cursorPosition, text);
    }
    
    public final void setDialedNumber(String number)
    {
        digitsEditText.setText(number);
    }
    
    public final void clearInput()
    {
        digitsEditText.setText("");
        digitsEditText.clearFocus();
    }
    
    public final void insertAtCursor(CharSequence text)
    {
        int cursorPosition = digitsEditText.getSelectionStart();
        digitsEditText.getText().insert(cursorPosition, text);
    }
    
    public final void deleteBackward()
    {
        // With "123", the cursor at 3 and no selection, this deletes the range 2 to 3, leaving
        // "12". At position 0 nothing is deleted and focus is dropped instead.
        int startPoint = digitsEditText.getSelectionStart();
        int endPoint = digitsEditText.getSelectionEnd();
        if (startPoint == endPoint)
        {
            if (startPoint > 0)
            {
                digitsEditText.getText().delete(startPoint - 1, startPoint);
            }
            else
            {
                digitsEditText.clearFocus();
            }
        }
        else
        {
            // Remove only the selected range
            digitsEditText.getText().delete(Math.min(startPoint, endPoint), Math.max(startPoint, endPoint));
        }
    }
    
    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        
        try
        {
            clickListener = (OnFragmentClickListener) activity;
            // Event code 6 is sent on every attach, before the registration check.
            clickListener.OnFragmentClick(6, null);
            // Code 8 is sent only when no registration broadcast has arrived yet, or when the
            // latest one received by any instance was not PJSIP_SC_OK.
            if(registered == false)
            {
                clickListener.OnFragmentClick(8, null);
            }
        }
        catch(ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement listeners!");
        }
    }
    
    @Override
    public final void onCreate(Bundle savedinstance)
    {
        super.onCreate(savedinstance);
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance)
    {
        View view = inflater.inflate(R.layout.dialscreen_input_fragment2, container, false);
            
        statusButton = (Button) view.findViewById(R.id.ststus);
        // The cast requires the button background to be a GradientDrawable, and the receiver later
        // recolours this same drawable object.
        statusBackground = (GradientDrawable) statusButton.getBackground();
        digitsEditText = (DigitsEditText) view.findViewById(R.id.digitsText);
        focusLayout = (LinearLayout) view.findViewById(R.id.linearfocus);
        focusLayout.requestFocus();
        
        String fontPath = AppConfig.fontPath;
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        digitsEditText.setTypeface(tf);
        digitsEditText.setThreshold(3);
        
        ContactSuggestionAdapter adapter = new ContactSuggestionAdapter(getActivity());
        adapter.getFilter().filter("");
        digitsEditText.setAdapter(adapter);
                
        
        // Display Number text
        if(AppConfig.themeStyle == R.style.Theme_Sherlock_Light)
        {
           digitsEditText.setTextColor(Color.BLACK);
        }
        
        /* ------------------------- BACKSPACE BUTTON -------------------------- */
        int backSpaceRes;
        
        // Display Back Space Button
        if(AppConfig.themeStyle == R.style.Theme_Sherlock_Light)
        {
            backSpaceRes = R.drawable.ic_dial_action_delete_light;
        }
        else
        {
            backSpaceRes = R.drawable.ic_dial_action_delete;
        }
        
        backspaceButton = (Button) view.findViewById(R.id.btn_backsapce);
        backspaceButton.setCompoundDrawablesWithIntrinsicBounds(backSpaceRes, 0, 0, 0);
        backspaceButton.setOnLongClickListener(new BackspaceLongClickListener(this));
        backspaceButton.setOnClickListener(new BackspaceClickListener(this));
        // Set after the BackspaceLongClickListener, so this is the long-press handler in effect
        // and a long press clears the whole input.
        backspaceButton.setOnLongClickListener(new ClearInputLongClickListener(this));
        /* ------------------------------------------------------------------------ */
        
        return view;
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Pairs with the registration in onResume. Unregistering a receiver that isn't registered
        // throws IllegalArgumentException, so the two calls must stay balanced.
        getActivity().unregisterReceiver(statusReceiver);
    }
    
    @Override
    public final void onResume()
    {
        super.onResume();
        focusLayout.requestFocus();
        // Only broadcasts with the registration action reach statusReceiver.
        getActivity().registerReceiver(statusReceiver, new IntentFilter(IntentActions.registrationAction));
        digitsEditText.clearFocus();
    }
}
