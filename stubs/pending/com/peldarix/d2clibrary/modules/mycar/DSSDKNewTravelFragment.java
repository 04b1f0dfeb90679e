/*
 * Placeholder until the travel tab (issue 10, part B) lands: the one member the home screen calls,
 * so the home screen and the love-car tab build without it. This file goes when the real
 * modules/mycar/DSSDKNewTravelFragment.java comes into the build.
 */
package com.peldarix.d2clibrary.modules.mycar;

import androidx.fragment.app.Fragment;

public class DSSDKNewTravelFragment extends Fragment {

    public void showFragment(boolean show) {
    }
}
