/*
 * Placeholder until issue 8 brings the first-commit RemoteControlSettingActivity into the build:
 * RemoteControlActivity's menu opens it, and nothing else of it is used here. Delete this folder
 * (stubs/pending) and its two source-root lines in pom.xml when RemoteControlSettingActivity's
 * exclude goes.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.activity;

import android.app.Activity;

public class RemoteControlSettingActivity extends Activity {
}
