package com.peldarix.d2clibrary.modules.remotecontrol.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates the phone, as a command's button is dropped on the car.
 */
public class VibratorUtil {

    public static void Vibrate(Activity activity, long milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
