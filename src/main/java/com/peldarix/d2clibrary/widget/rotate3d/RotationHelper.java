package com.peldarix.d2clibrary.widget.rotate3d;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.peldarix.d2clibrary.modules.travelrecord.activity.TravelRecordListActivity;
import com.peldarix.d2clibrary.modules.travelrecord.activity.TravelRecordMapActivity;
import com.peldarix.d2clibrary.modules.travelrecord.view.Rotate3D;

/**
 * Flips between the trip map page and the trip list page, one half on each page. order tells
 * which half: 1 the map page turning away (then the list page opens), 2 the map page turning
 * back in, 3 the list page turning in, 4 the list page turning away (then the map page opens).
 */
public class RotationHelper {

    private static final int DURATION = 300;
    private static final float DEPTH = 500;

    private final Activity activity;
    private final int order;

    public RotationHelper(Activity activity, int order) {
        this.activity = activity;
        this.order = order;
    }

    /** The half that turns the page away; at its end the other page opens. */
    public void applyFirstRotation(ViewGroup layout, float start, float end) {
        Rotate3D rotation = rotation(layout, start, end, true);
        rotation.setInterpolator(new AccelerateInterpolator());
        // The page stays turned away until the other page covers it.
        rotation.setFillAfter(true);
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout.post(() -> {
                    if (order == 1) {
                        ((TravelRecordMapActivity) activity).jumpToSecond();
                    } else if (order == 4) {
                        ((TravelRecordListActivity) activity).jumpToFirst();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        layout.startAnimation(rotation);
    }

    /** The half that turns the page that has just opened back into view. */
    public void applyLastRotation(ViewGroup layout, float start, float end) {
        Rotate3D rotation = rotation(layout, start, end, false);
        rotation.setInterpolator(new DecelerateInterpolator());
        layout.startAnimation(rotation);
    }

    private Rotate3D rotation(ViewGroup layout, float start, float end, boolean reverse) {
        if (layout.getWidth() == 0) {
            // Not laid out yet (the page is opening): its centre comes from its natural size.
            layout.measure(0, 0);
        }
        float centerX = (layout.getWidth() == 0 ? layout.getMeasuredWidth() : layout.getWidth()) / 2.0f;
        float centerY = (layout.getHeight() == 0 ? layout.getMeasuredHeight() : layout.getHeight()) / 2.0f;
        Rotate3D rotation = new Rotate3D(start, end, centerX, centerY, DEPTH, reverse);
        rotation.setDuration(DURATION);
        return rotation;
    }
}
