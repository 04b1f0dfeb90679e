/*
 * Stand-in for anko-commons (org.jetbrains.anko), which no registry here serves: its one
 * function the SDK calls.
 */
package org.jetbrains.anko

import android.app.Activity
import android.view.View

/** The activity's view with this id, as the type asked for. */
inline fun <reified T : View> Activity.find(id: Int): T = findViewById(id)
