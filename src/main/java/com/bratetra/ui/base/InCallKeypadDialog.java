/*
 * Keypad dialog shown during a call: each digit, star or hash button sends its own label as a DTMF
 * tone through the call screen's service, and the okay button closes the dialog. All thirteen
 * buttons share this fragment as their one click listener, which tells them apart by view ID.
 */
package com.bratetra.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.zeofone.enc.orangedialer.R;

public final class InCallKeypadDialog extends SherlockDialogFragment
    implements View.OnClickListener {
    /**
     * Empty, so the framework can rebuild this fragment after recreation; the in-call screen is its
     * activity.
     */
    public InCallKeypadDialog () {
    }
    @Override
    public final void onClick(View view) {
	// Any ID other than the okay button is treated as a keypad key, so every view given this
	// listener must be a Button.
	switch (view.getId()) {
	case R.id.buttonokay:
	    this.dismiss();
	    break;
	default:
	    // The label text is the tone sent, so a button labelled "5" sends "5". Casting the host
	    // means this dialog must be shown from InCallActivity.
	    String dtmf = ((Button) view).getText().toString();
	    ((InCallActivity) this.getActivity()).axisService.sendDtmf(dtmf);
	}
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The style is set here because a DialogFragment applies it only if it is set before the
	// dialog is built.
	this.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_Panel);
    }
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
	// Passing false attaches nothing to the parent; the dialog fragment adds the returned view
	// itself.
	final View custom = layoutInflater.inflate(R.layout.custom, parent, false);
	final Button button1 = (Button) custom.findViewById(R.id.button1c);
	final Button button2 = (Button) custom.findViewById(R.id.button2c);
	final Button button3 = (Button) custom.findViewById(R.id.button3c);
	final Button button4 = (Button) custom.findViewById(R.id.button4c);
	final Button button5 = (Button) custom.findViewById(R.id.button5c);
	final Button button6 = (Button) custom.findViewById(R.id.button6c);
	final Button button7 = (Button) custom.findViewById(R.id.button7c);
	final Button button8 = (Button) custom.findViewById(R.id.button8c);
	final Button button9 = (Button) custom.findViewById(R.id.button9c);
	final Button button0 = (Button) custom.findViewById(R.id.button0c);
	final Button buttonstar = (Button) custom.findViewById(R.id.buttonstarc);
	final Button buttonhash = (Button) custom.findViewById(R.id.buttonhashc);
	final Button buttonokay = (Button) custom.findViewById(R.id.buttonokay);
	button1.setOnClickListener(this);
	button2.setOnClickListener(this);
	button3.setOnClickListener(this);
	button4.setOnClickListener(this);
	button5.setOnClickListener(this);
	button6.setOnClickListener(this);
	button7.setOnClickListener(this);
	button8.setOnClickListener(this);
	button9.setOnClickListener(this);
	button0.setOnClickListener(this);
	buttonstar.setOnClickListener(this);
	buttonhash.setOnClickListener(this);
	buttonokay.setOnClickListener(this);
	return custom;
    }
}
