/*
 * Stand-in for TakePhoto (com.jph.takephoto), which no registry here serves: only the members
 * this SDK calls, written from its callers.
 */
package com.jph.takephoto.model;

import android.app.Activity;

/** The activity that TakePhoto works for. */
public class TContextWrap {

    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
