/*
 * Stand-in for the Kotlin Android Extensions compiler plugin (kotlinx.android.synthetic), which
 * no longer exists: the view properties of layout dssdk_activity_update_pin that the
 * SDK's Kotlin code uses, each a findViewById.
 */
package kotlinx.android.synthetic.main.dssdk_activity_update_pin

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.peldarix.d2clibrary.widget.CommonButton
import com.peldarix.d2clibrary.R

/**
 * Every read here searches the view tree again through findViewById, whereas the plugin's
 * synthetic properties look a view up once and then take it from a cache held by the activity.
 */
val Activity.back_layout: LinearLayout get() = findViewById(R.id.back_layout)
val Activity.bind_phone_tv: TextView get() = findViewById(R.id.bind_phone_tv)
val Activity.change_pin_vcode_edt: EditText get() = findViewById(R.id.change_pin_vcode_edt)
val Activity.change_question1_ll: LinearLayout get() = findViewById(R.id.change_question1_ll)
val Activity.change_question2_ll: LinearLayout get() = findViewById(R.id.change_question2_ll)
val Activity.confirm_new_pin_edt: EditText get() = findViewById(R.id.confirm_new_pin_edt)
val Activity.new_pin_edt: EditText get() = findViewById(R.id.new_pin_edt)
val Activity.original_pin_edt: EditText get() = findViewById(R.id.original_pin_edt)
val Activity.other_tip_tv: TextView get() = findViewById(R.id.other_tip_tv)
val Activity.other_way_tv: TextView get() = findViewById(R.id.other_way_tv)
val Activity.parent_rl: RelativeLayout get() = findViewById(R.id.parent_rl)
val Activity.pin_parent_ll: LinearLayout get() = findViewById(R.id.pin_parent_ll)
val Activity.pin_update_rtv: CommonButton get() = findViewById(R.id.pin_update_rtv)
val Activity.question1_edt: EditText get() = findViewById(R.id.question1_edt)
val Activity.question2_edt: EditText get() = findViewById(R.id.question2_edt)
val Activity.question_parent_ll: LinearLayout get() = findViewById(R.id.question_parent_ll)
val Activity.question_title1_tv: TextView get() = findViewById(R.id.question_title1_tv)
val Activity.question_title2_tv: TextView get() = findViewById(R.id.question_title2_tv)
val Activity.send_vcode_tv: TextView get() = findViewById(R.id.send_vcode_tv)
val Activity.tv_layer_head: TextView get() = findViewById(R.id.tv_layer_head)
val Activity.vcode_parent_ll: LinearLayout get() = findViewById(R.id.vcode_parent_ll)
