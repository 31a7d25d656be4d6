/*
 * A number field with contact autocompletion that keeps the soft keyboard hidden. It sets a raw
 * text input type without suggestions when constructed. It asks the input method manager to hide
 * the keyboard at construction, on layout, on touch and on gaining focus; losing focus hides it
 * too and clears focus. Accessibility text-change events are rewritten to report exactly one
 * character added or removed, and focus events are not sent.
 */
package com.bratetra.ui.dialpad;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import java.lang.reflect.Method;

public final class DigitsEditText
    extends AutoCompleteTextView
{
    /**
     * Null until configureInput sets it to true; hideSoftKeyboard unboxes it, so calling that
     * method earlier could throw NullPointerException.
     */
    private Boolean rawInputSet;
    private Method showSoftInputMethod;
    
    private DigitsEditText(Context context)
    {
        this(context, null);
    }
    
    public DigitsEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        rawInputSet = null;
        showSoftInputMethod = null;
        configureInput();
    }
    
    private synchronized void configureInput()
    {
        if (rawInputSet == null || !rawInputSet)
        {
            rawInputSet = true;
            setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
        hideSoftKeyboard();
    }
    
    private void hideSoftKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only when this view is the input method's active view, so the keyboard of another
        // field is left alone.
        if (imm != null && rawInputSet && imm.isActive(this))
        {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }
    }
    
    private static void noop()
    {
    }
    
    @Override
    protected final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        
        if (!focused)
        {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive(this))
                imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
            
            clearFocus();
        }
        else
        {
            hideSoftKeyboard();
        }
    }
    
    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        hideSoftKeyboard();
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // The super call runs first so the tap is handled normally, and any keyboard the framework
        // shows for it is then hidden again.
        boolean actionEvent = super.onTouchEvent(event);
        hideSoftKeyboard();
        setCursorVisible(true);
        return actionEvent;
    }
    
    @Override
    public final void sendAccessibilityEventUnchecked(AccessibilityEvent event)
    {
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED)
        {
            // The index comes from the length of the text before the change, so edits are assumed
            // to happen at the end. Typing "5" after "12" gives before text "12" and reports one
            // character added at index 2. Deleting from "125" reports one character removed at
            // index 3 - 1 = 2.
            int nAdded = event.getAddedCount();
            int nRemoved = event.getRemovedCount();
            int nSelStart = event.getBeforeText().length();
            if (nAdded > nRemoved)
            {
                event.setRemovedCount(0);
                event.setAddedCount(1);
                event.setFromIndex(nSelStart);
            }
            else if (nRemoved > nAdded)
            {
                event.setRemovedCount(1);
                event.setAddedCount(0);
                event.setFromIndex(nSelStart - 1);
            }
            else
            {
                // Equal counts, such as a one-for-one replacement, send no event at all.
                return;
            }
        }
        else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED)
        {
            return;
        }
        super.sendAccessibilityEventUnchecked(event);
    }
}
