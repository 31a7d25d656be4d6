/*
 * Empties the fragment's number field and drops its focus on a long press, returning false so the
 * press is not reported as handled.
 */
package com.bratetra.ui.dialpad;

import android.view.View;

final class ClearInputLongClickListener
    implements View.OnLongClickListener
{
    final DigitInputFragment controlFragment;
    
    ClearInputLongClickListener(DigitInputFragment inputFragment)
    {
        super();
        controlFragment = inputFragment;
    }
    
    @Override
    public final boolean onLongClick(View view)
    {
        controlFragment.clearInput();
        return false;
    }
}
