/*
 * Keeps a fragment reference but does nothing on a long press, returning false so the press is not
 * reported as handled.
 */
package com.bratetra.ui.dialpad;

import android.view.View;

final class BackspaceLongClickListener
    implements View.OnLongClickListener
{
    final DigitInputFragment inputFragmentInstance;
    
    BackspaceLongClickListener(DigitInputFragment controlFragment)
    {
        super();
        inputFragmentInstance = controlFragment;
    }
    
    @Override
    public final boolean onLongClick(View view)
    {
        return false;
    }
}
