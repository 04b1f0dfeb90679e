/*
 * Placeholder until issue 9 brings the first-commit ChargingActivity into the build: the class the
 * love-car tab names (its remote gate ends there). Goes with the rest of stubs/pending.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.activity;

import android.app.Activity;

public class ChargingActivity extends Activity {
}
