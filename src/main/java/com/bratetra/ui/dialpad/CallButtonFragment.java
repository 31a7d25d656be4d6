/*
 * Shows the call button: onCreateView inflates its layout, applies the configured font and sets a
 * CallButtonClickListener on the button. onAttach has to run first, because it stores the host
 * activity as the listener that each tap calls. A host that doesn't implement
 * OnFragmentClickListener fails attachment with ClassCastException. The inherited view creation is
 * replaced here, so no nested fragments are built.
 */
package com.bratetra.ui.dialpad;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;

import com.bratetra.config.AppConfig;
import com.bratetra.model.OnFragmentClickListener;
import com.zeofone.enc.orangedialer.R;

public final class CallButtonFragment
    extends DialpadMainFragment
    implements Animation.AnimationListener
{
    /**
     * Set in onAttach and read by CallButtonClickListener on every tap.
     */
    OnFragmentClickListener clickListener2;
    
	public static void initialize() {
		
	}
	
	private static void release() {
		
	}
	
	private static void reset() {
		
	}
    
    @Override
    public final void onAnimationEnd(Animation a)
    {
        
    }
    
    @Override
    public final void onAnimationRepeat(Animation animation)
    {
        
    }
    
    @Override
    public final void onAnimationStart(Animation animation)
    {
        
    }
    
    @Override
    public final void onAttach(Activity activity)
    {
        // This runs DialpadMainFragment's onAttach, which casts the same activity and also stores
        // it in clickListener.
        super.onAttach(activity);
        
        try
        {
            clickListener2 = (OnFragmentClickListener) activity;
        }
        catch(ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement listeners!");
        }
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialscreen_call_fragment, container, false);
        
        Button btn = (Button) view.findViewById(R.id.btn_call);
        String fontPath = AppConfig.fontPath;
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        btn.setTypeface(tf);
        
        btn.setOnClickListener(new CallButtonClickListener(this));
        return view;
    }
}
