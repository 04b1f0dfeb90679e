/*
 * Shows seven toggleable day rows. It seeds their checked state from an int array passed in the
 * starting Intent and hands the choices back to the caller as "0"/"1" string extras. Each row i
 * keeps three things in step: weekSelectedi, the visibility of imgWeeki, and weekValuei. onClick
 * and chooseWeeks always change all three together. initView binds the views before calling
 * chooseWeeks, because chooseWeeks changes image visibility. The only path that returns a result
 * is a tap on backLayout, which sends extras week1 through week7 with result code 0x1C3 and
 * finishes.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.base.BaseActivity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;

/**
 * 选择周
 * */
public class ChooseWeekActivity extends BaseActivity implements View.OnClickListener{
    private View statusView;
    private LinearLayout backLayout;
    private TextView tvLayerHead;
    private LinearLayout navigationUserLayout;
    private TextView farmInputSave;
    private LinearLayout llWeek1;
    private ImageView imgWeek1;
    private LinearLayout llWeek2;
    private ImageView imgWeek2;
    private LinearLayout llWeek3;
    private ImageView imgWeek3;
    private LinearLayout llWeek4;
    private ImageView imgWeek4;
    private LinearLayout llWeek5;
    private ImageView imgWeek5;
    private LinearLayout llWeek6;
    private ImageView imgWeek6;
    private LinearLayout llWeek7;
    private ImageView imgWeek7;

    /**
     * Per-row checked flags, where index 1 through 7 matches llWeek1 through llWeek7. Each flag is
     * true exactly when the matching weekValue is "1".
     */
    boolean weekSelected1 = false;
    boolean weekSelected2 = false;
    boolean weekSelected3 = false;
    boolean weekSelected4 = false;
    boolean weekSelected5 = false;
    boolean weekSelected6 = false;
    boolean weekSelected7 = false;

    /**
     * Per-row values returned to the caller. They are only ever "0" or "1", and they start at "0"
     * until chooseWeeks overwrites them from the incoming array.
     */
    String weekValue1 = "0";
    String weekValue2 = "0";
    String weekValue3 = "0";
    String weekValue4 = "0";
    String weekValue5 = "0";
    String weekValue6 = "0";
    String weekValue7 = "0";
    String type = "";

    /**
     * Incoming day state read from the "serinfo" extra. Element 0 through 6 maps to row 1 through
     * 7, and only the value 1 counts as checked.
     */
    int[] weeks = {};

    @Override
    protected String getPageTitle() {
        return "重复";
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_choose_week;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView calls findViewById, so the activity's content view must already be set by the
        // time super.onCreate returns.
        initView();
    }

    @Override
    protected void initPageData() {

    }

    @Override
    protected XPresent newPresenter() {
        // No presenter is used; all page state lives in this activity's fields.
        return null;
    }



    private void initView() {
        statusView = findViewById(R.id.status_view);
        backLayout = findViewById(R.id.back_layout);
        tvLayerHead = findViewById(R.id.tv_layer_head);
        navigationUserLayout = findViewById(R.id.navigation_user_layout);
        farmInputSave = findViewById(R.id.farm_input_save);
        llWeek1 = findViewById(R.id.ll_week1);
        imgWeek1 = findViewById(R.id.img_week1);
        llWeek2 = findViewById(R.id.ll_week2);
        imgWeek2 = findViewById(R.id.img_week2);
        llWeek3 = findViewById(R.id.ll_week3);
        imgWeek3 = findViewById(R.id.img_week3);
        llWeek4 = findViewById(R.id.ll_week4);
        imgWeek4 = findViewById(R.id.img_week4);
        llWeek5 = findViewById(R.id.ll_week5);
        imgWeek5 = findViewById(R.id.img_week5);
        llWeek6 = findViewById(R.id.ll_week6);
        imgWeek6 = findViewById(R.id.img_week6);
        llWeek7 = findViewById(R.id.ll_week7);
        imgWeek7 = findViewById(R.id.img_week7);


        backLayout.setOnClickListener(this);
        llWeek1.setOnClickListener(this);
        llWeek2.setOnClickListener(this);
        llWeek3.setOnClickListener(this);
        llWeek4.setOnClickListener(this);
        llWeek5.setOnClickListener(this);
        llWeek6.setOnClickListener(this);
        llWeek7.setOnClickListener(this);


        type = getIntent().getStringExtra("type");
        // The extra must be an int[] of at least seven elements. A missing extra leaves weeks
        // null, and chooseWeeks then throws a NullPointerException on its first index.
        weeks = (int[]) getIntent().getSerializableExtra("serinfo");

        // Runs after every image view is bound, because each branch in chooseWeeks sets a view's
        // visibility.
        chooseWeeks();

        type.equals("0");

    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Builds the result from the current weekValue strings. A caller reading week1 through
        // week7 gets "1" for checked rows and "0" otherwise.
        if (id == R.id.back_layout) {
            Intent intent = new Intent();
            intent.putExtra("week1", weekValue1);
            intent.putExtra("week2", weekValue2);

            intent.putExtra("week3", weekValue3);
            intent.putExtra("week4", weekValue4);

            intent.putExtra("week5", weekValue5);
            intent.putExtra("week6", weekValue6);

            intent.putExtra("week7", weekValue7);

            // The caller has to compare against this same result code to recognise the returned
            // day choices.
            setResult(0x1C3,intent);
            finish();
        } else if (id == R.id.ll_week1) {
            // Tapping a row flips it. For example, row 1 unchecked becomes checked, with its image
            // visible and value "1"; a second tap restores false, invisible and "0". The other six
            // branches follow the same pattern.
            if (weekSelected1) {
                weekSelected1 = false;
                imgWeek1.setVisibility(View.INVISIBLE);
                weekValue1 = "0";
            } else {
                weekSelected1 = true;
                imgWeek1.setVisibility(View.VISIBLE);
                weekValue1 = "1";

            }
        } else if (id == R.id.ll_week2) {
            if (weekSelected2) {
                weekSelected2 = false;
                imgWeek2.setVisibility(View.INVISIBLE);
                weekValue2 = "0";
            } else {
                weekSelected2 = true;
                imgWeek2.setVisibility(View.VISIBLE);
                weekValue2 = "1";
            }
        } else if (id == R.id.ll_week3) {
            if (weekSelected3) {
                weekSelected3 = false;
                imgWeek3.setVisibility(View.INVISIBLE);
                weekValue3 = "0";
            } else {
                weekSelected3 = true;
                imgWeek3.setVisibility(View.VISIBLE);
                weekValue3 = "1";
            }
        } else if (id == R.id.ll_week4) {
            if (weekSelected4) {
                weekSelected4 = false;
                imgWeek4.setVisibility(View.INVISIBLE);
                weekValue4 = "0";
            } else {
                weekSelected4 = true;
                imgWeek4.setVisibility(View.VISIBLE);
                weekValue4 = "1";
            }
        } else if (id == R.id.ll_week5) {
            if (weekSelected5) {
                weekSelected5 = false;
                imgWeek5.setVisibility(View.INVISIBLE);
                weekValue5 = "0";
            } else {
                weekSelected5 = true;
                imgWeek5.setVisibility(View.VISIBLE);
                weekValue5 = "1";
            }
        } else if (id == R.id.ll_week6) {
            if (weekSelected6) {
                weekSelected6 = false;
                imgWeek6.setVisibility(View.INVISIBLE);
                weekValue6 = "0";
            } else {
                weekSelected6 = true;
                imgWeek6.setVisibility(View.VISIBLE);
                weekValue6 = "1";
            }
        } else if (id == R.id.ll_week7) {
            if (weekSelected7) {
                weekSelected7 = false;
                imgWeek7.setVisibility(View.INVISIBLE);
                weekValue7 = "0";
            } else {
                weekSelected7 = true;
                imgWeek7.setVisibility(View.VISIBLE);
                weekValue7 = "1";
            }
        }

    }

    /**
     * Copies the incoming array onto all seven rows, overwriting every flag, image and value. For
     * example, {1,0,0,1,0,0,1} checks rows 1, 4 and 7 and leaves the rest "0". Any element other
     * than 1, including 2 or -1, unchecks its row, and an array shorter than seven throws an
     * ArrayIndexOutOfBoundsException.
     */
    public void chooseWeeks() {
        if (weeks[0]==1) {
            weekSelected1 = true;
            imgWeek1.setVisibility(View.VISIBLE);
            weekValue1 = "1";
        } else {
            weekSelected1 = false;
            imgWeek1.setVisibility(View.INVISIBLE);
            weekValue1 = "0";
        }

        if (weeks[1]==1) {
            weekSelected2 = true;
            imgWeek2.setVisibility(View.VISIBLE);
            weekValue2 = "1";
        } else {
            weekSelected2 = false;
            imgWeek2.setVisibility(View.INVISIBLE);
            weekValue2 = "0";
        }

        if (weeks[2]==1) {
            weekSelected3 = true;
            imgWeek3.setVisibility(View.VISIBLE);
            weekValue3 = "1";
        } else {
            weekSelected3 = false;
            imgWeek3.setVisibility(View.INVISIBLE);
            weekValue3 = "0";
        }

        if (weeks[3]==1) {
            weekSelected4 = true;
            imgWeek4.setVisibility(View.VISIBLE);
            weekValue4 = "1";
        } else {
            weekSelected4 = false;
            imgWeek4.setVisibility(View.INVISIBLE);
            weekValue4 = "0";
        }

        if (weeks[4]==1) {
            weekSelected5 = true;
            imgWeek5.setVisibility(View.VISIBLE);
            weekValue5 = "1";
        } else {
            weekSelected5 = false;
            imgWeek5.setVisibility(View.INVISIBLE);
            weekValue5 = "0";
        }

        if (weeks[5]==1) {
            weekSelected6 = true;
            imgWeek6.setVisibility(View.VISIBLE);
            weekValue6 = "1";
        } else {
            weekSelected6 = false;
            imgWeek6.setVisibility(View.INVISIBLE);
            weekValue6 = "0";
        }

        if (weeks[6]==1) {
            weekSelected7 = true;
            imgWeek7.setVisibility(View.VISIBLE);
            weekValue7 = "1";
        } else {
            weekSelected7 = false;
            imgWeek7.setVisibility(View.INVISIBLE);
            weekValue7 = "0";
        }
    }
}
