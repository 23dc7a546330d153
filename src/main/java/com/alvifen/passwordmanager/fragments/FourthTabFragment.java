/*
 * Supplies one tab page showing the tab_device layout, with nothing stored in the fragment.
 */
package com.alvifen.passwordmanager.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvifen.passwordmanager.R;

public class FourthTabFragment extends Fragment {

    /**
     * Public and without arguments because the framework re-creates fragments through this
     * constructor when it restores them.
     */
    public FourthTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.tab_device, container, false);
    }
}
