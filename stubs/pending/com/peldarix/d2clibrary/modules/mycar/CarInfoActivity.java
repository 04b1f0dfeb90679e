/*
 * Placeholder until part A of issue 10 brings the first-commit CarInfoActivity (Kotlin) into the
 * build: SchemeActivity's page update_car_info opens it, and nothing else of it is used here.
 * Delete this file when CarInfoActivity.kt's exclude goes (and the folder stubs/pending with its
 * two source-root lines in pom.xml once nothing else is in it).
 */
package com.peldarix.d2clibrary.modules.mycar;

import android.app.Activity;

public class CarInfoActivity extends Activity {
}
