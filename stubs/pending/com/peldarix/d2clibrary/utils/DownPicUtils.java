/*
 * Placeholder until issue 9 brings the first-commit DownPicUtils into the build: the members the
 * love-car tab names (the car-image download of its remote gate), doing nothing. Goes with the
 * rest of stubs/pending.
 */
package com.peldarix.d2clibrary.utils;

import android.app.Activity;
import android.view.View;

import com.peldarix.d2clibrary.modules.remotecontrol.bean.YckzZipEntity;

import java.io.File;
import java.util.List;

public class DownPicUtils {

    public interface DownZibResult {
        void downLoadSuccess();

        void downLoadFail();

        void downLoadCancel();
    }

    public static DownPicUtils getDownPicUtils(Activity activity, DownZibResult result) {
        return new DownPicUtils();
    }

    public void showDownload(List<YckzZipEntity.ResultBean> zipBean, Activity activity, View rl_main) {
    }

    public void hideDownDialog() {
    }

    public static boolean isFolderExistsOut(String strFolder) {
        return new File(strFolder).exists();
    }
}
