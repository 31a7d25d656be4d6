/*
 * Forwards each tap on the view it is set on to the fragment's deleteBackward, which removes one
 * character or the selected range.
 */
package com.bratetra.ui.dialpad;

import android.view.View;

final class BackspaceClickListener
    implements View.OnClickListener
{
    final DigitInputFragment instance;
    
    BackspaceClickListener(DigitInputFragment inputFragment)
    {
        super();
        instance = inputFragment;
    }
    
    @Override
    public final void onClick(View view)
    {
        instance.deleteBackward();
    }
}
