/*
 * Placeholder until issue 9 brings the first-commit RemoteControlActivity into the build: only the
 * static field DeviceListActivity uses (the open remote-control screen, finished when this phone
 * is unbound; none is open while the real screen is out). Delete this folder (stubs/pending) and
 * its two source-root lines in pom.xml when RemoteControlActivity's exclude goes.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.activity;

import android.app.Activity;

public class RemoteControlActivity extends Activity {
    public static RemoteControlActivity mActivity;
}
