/*
 * Main screen with four swipeable tabs (dialpad, contacts, feature and call log), each a fragment
 * paged by TabPagerAdapter. The selected tab's tag is saved when the activity is recreated and
 * restored after the tabs are rebuilt.
 */
package com.bratetra.ui.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bratetra.config.AppConfig;
import com.bratetra.ui.extras.FeatureFragment;
import com.bratetra.ui.contacts.ContactsFragment;
import com.bratetra.ui.dialpad.DialpadMainFragment;
import com.bratetra.ui.feature.CallLogFragment;
import com.zeofone.enc.orangedialer.R;

public class TabSwipeActivity extends SherlockFragmentActivity{
	ViewPager pager;
	protected TabPagerAdapter tabAdapter;
	protected TabHost tabHost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tabs_pager);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must run before any tab is added, because the adapter adds its tabs to this
        // host.
        tabHost.setup();
        pager = (ViewPager) findViewById(R.id.pager);
        tabAdapter = new TabPagerAdapter(this, tabHost, pager);
				TabHost.TabSpec dialpad = tabHost.newTabSpec("Dialpad");
				TabHost.TabSpec contacts = tabHost.newTabSpec("Contacts");
				TabHost.TabSpec calllog = tabHost.newTabSpec("Calllog");
				TabHost.TabSpec feature = tabHost.newTabSpec("feature");
				// The light theme gets the light icon set; any other themeStyle gets the dark set.
				if(AppConfig.themeStyle==R.style.Theme_Sherlock_Light){
					dialpad.setIndicator("",getResources().getDrawable(R.drawable.ic_ab_dialpad_light));
					contacts.setIndicator("",getResources().getDrawable(R.drawable.ic_contacts_holo_light));
					calllog.setIndicator("",getResources().getDrawable(R.drawable.ic_ab_history_holo_light));
					feature.setIndicator("",getResources().getDrawable(R.drawable.ic_ab_history_holo_light));
				}
				else{
					
					dialpad.setIndicator("",getResources().getDrawable(R.drawable.ic_ab_dialpad));
					contacts.setIndicator("",getResources().getDrawable(R.drawable.ic_contacts_holo_dark));
					calllog.setIndicator("",getResources().getDrawable(R.drawable.ic_ab_history_holo_dark));
					feature.setIndicator("",getResources().getDrawable(R.drawable.ic_feature));
				}
				
				// The add order fixes the positions: 0 dialpad, 1 contacts, 2 feature, 3 call log,
				// so the feature tab comes before the call log even though its spec is created
				// last.
				tabAdapter.addTab(dialpad, DialpadMainFragment.class);
				tabAdapter.addTab(contacts, ContactsFragment.class);
				tabAdapter.addTab(feature, FeatureFragment.class);
				tabAdapter.addTab(calllog, CallLogFragment.class);
			    // Restoring by tag works only once all tabs exist, and the tag change also moves
			    // the pager through onTabChanged.
			    if (savedInstanceState != null) {
			        tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
			    }
	}
		@Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        // "tab" is the key that onCreate reads back.
	        outState.putString("tab", tabHost.getCurrentTabTag()); //save the tab selected
	    }
}
