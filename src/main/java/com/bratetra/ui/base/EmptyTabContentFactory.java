package com.bratetra.ui.base;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty view; the pager shows the real content.
 */
final class EmptyTabContentFactory implements TabHost.TabContentFactory {
    final Context context;
    EmptyTabContentFactory (Context context) {
	this.context = context;
    }
    @Override
    public final View createTabContent(String tag) {
	// A fresh zero-size view is made for each tag. TabHost needs a view even though the pager
	// shows the content.
	View view = new View(this.context);
	view.setMinimumWidth(0);
	view.setMinimumHeight(0);
	return view;
    }
}
