/*
 * Stand-in for the Kotlin Android Extensions compiler plugin (kotlinx.android.synthetic), which
 * no longer exists: the view properties of layout dssdk_activity_confirm_identity that the
 * SDK's Kotlin code uses, each a findViewById.
 */
package kotlinx.android.synthetic.main.dssdk_activity_confirm_identity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldarix.d2clibrary.widget.IdentityCodeView
import com.peldarix.d2clibrary.R

/**
 * Each property calls findViewById again on every read, unlike the plugin's synthetic properties,
 * which keep each view they find in a cache on the activity.
 */
val Activity.back_press_ll: LinearLayout get() = findViewById(R.id.back_press_ll)
val Activity.first_pin: IdentityCodeView get() = findViewById(R.id.first_pin)
val Activity.get_vcode_ll: LinearLayout get() = findViewById(R.id.get_vcode_ll)
val Activity.get_vcode_phone_tv: TextView get() = findViewById(R.id.get_vcode_phone_tv)
val Activity.left_tv: TextView get() = findViewById(R.id.left_tv)
val Activity.middle_tv: TextView get() = findViewById(R.id.middle_tv)
val Activity.next_step_rtv: TextView get() = findViewById(R.id.next_step_rtv)
val Activity.pass_detail_tv: TextView get() = findViewById(R.id.pass_detail_tv)
val Activity.pin_ll: LinearLayout get() = findViewById(R.id.pin_ll)
val Activity.previous_ll: LinearLayout get() = findViewById(R.id.previous_ll)
val Activity.question_rcv: RecyclerView get() = findViewById(R.id.question_rcv)
val Activity.right_confirm_tv: TextView get() = findViewById(R.id.right_confirm_tv)
val Activity.right_tv: TextView get() = findViewById(R.id.right_tv)
val Activity.second_pin: IdentityCodeView get() = findViewById(R.id.second_pin)
val Activity.send_vcode_tv: TextView get() = findViewById(R.id.send_vcode_tv)
val Activity.step1_right: View get() = findViewById(R.id.step1_right)
val Activity.step1_tv: TextView get() = findViewById(R.id.step1_tv)
val Activity.step2_left: View get() = findViewById(R.id.step2_left)
val Activity.step2_right: View get() = findViewById(R.id.step2_right)
val Activity.step2_tv: TextView get() = findViewById(R.id.step2_tv)
val Activity.step3_left: View get() = findViewById(R.id.step3_left)
val Activity.step3_tv: TextView get() = findViewById(R.id.step3_tv)
val Activity.top_ll: LinearLayout get() = findViewById(R.id.top_ll)
val Activity.vcode_edt: EditText get() = findViewById(R.id.vcode_edt)
