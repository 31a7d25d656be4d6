/*
 * Hosts the dial screen. onCreateView inflates a layout with three containers, fills them with a
 * new digit input fragment, a numpad fragment and a call button fragment, and enables an options
 * menu with one add-contact action. Digits reach the input through appendText, which inserts at
 * the input's cursor. The add-contact action reads the current input and opens the system contact
 * editor with it as the phone number. onAttach stores the host activity as the listener for other
 * menu events, and fails with ClassCastException if the activity doesn't implement
 * OnFragmentClickListener.
 */
package com.bratetra.ui.dialpad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.bratetra.model.OnFragmentClickListener;
import com.zeofone.enc.orangedialer.R;

public class DialpadMainFragment
    extends SherlockFragment
    implements
        DigitInputListener
{
    final int addContactItemId = 1;
    final int optionItemId = 2;
    /**
     * Both are replaced with new instances each time onCreateView runs, so appendText and the
     * add-contact action act on the most recent ones.
     */
    DigitInputFragment inputFragment;
    NumpadFragment numpadFragment;
    OnFragmentClickListener clickListener;
    
    public DialpadMainFragment()
    {
        
    }
    
    /**
     * Needs onCreateView to have run, or inputFragment is null. The input fragment's own view must
     * also exist, and the transactions that create it are committed asynchronously.
     */
    @Override
    public final void appendText(CharSequence digit)
    {
        inputFragment.insertAtCursor(digit);
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        
        try
        {
            clickListener = (OnFragmentClickListener) activity;
        }
        catch(ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement listeners!");
        }
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        MenuItem item = menu.add(131072, addContactItemId, Menu.NONE, "");
        item.setIcon(R.drawable.ic_add_contact_holo_dark);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialscreen_main_fragment, container, false);
        
        FragmentManager fragMgr = getFragmentManager();
        numpadFragment = new NumpadFragment();
        inputFragment = new DigitInputFragment();
        
        // The input fragment is tagged "INPUT" so that it can be looked up later by tag. Replace
        // drops the fragments that an earlier view of this screen left in the same containers.
        fragMgr.beginTransaction().replace(R.id.inputtabcontent, inputFragment, "INPUT").commit();
        // Untagged, unlike the input and call fragments, so it cannot be looked up by tag.
        fragMgr.beginTransaction().replace(R.id.numtabcontent, numpadFragment).commit();
        fragMgr.beginTransaction().replace(R.id.calltabcontent, new CallButtonFragment(), "CALL_BTN").commit();
        // Without this the framework does not call onCreateOptionsMenu, and the add-contact icon
        // is not shown.
        setHasOptionsMenu(true);
        return view;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        switch (item.getItemId())
        {
            case addContactItemId:
                
                // Whatever is in the input, possibly an empty string, becomes the new contact's
                // phone number.
                String phone = inputFragment.getDialedNumber();
                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
                intent.putExtra("finishActivityOnSaveCompleted", true);
                // Sending intent to the in-built application which will add the
                // new contact
                startActivity(intent);
                handled = true;
                break;
                
            case optionItemId:
                clickListener.OnFragmentClick(7, null);
                handled = true;
                break;
                
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        
        return handled;
    }
}
