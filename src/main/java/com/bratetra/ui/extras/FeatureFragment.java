package com.bratetra.ui.extras;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.zeofone.enc.orangedialer.R;

/**
 * Feature tab: its buttons call the home screen's accountmenu, reset and disconnect through
 * android:onClick.
 */
public final class FeatureFragment extends SherlockFragment {

    public FeatureFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feature_fragment, container, false);
    }
}
