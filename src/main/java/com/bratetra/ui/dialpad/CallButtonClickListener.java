/*
 * Reports each tap to the fragment's host activity as event code 1 with no payload; the fragment
 * must already be attached.
 */
package com.bratetra.ui.dialpad;

import android.view.View;

final class CallButtonClickListener
    implements View.OnClickListener
{
    final CallButtonFragment fragment;
    
    CallButtonClickListener(CallButtonFragment cbfragment)
    {
        super();
        fragment = cbfragment;
    }
    
    @Override
    public final void onClick(View v)
    {
        fragment.clickListener2.OnFragmentClick(1, null);
    }
}
