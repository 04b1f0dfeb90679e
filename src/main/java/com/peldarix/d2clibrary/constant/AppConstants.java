/*
 * Holds fixed integer and string constants and works out a device identifier. getMyUUID prefers
 * the IMEI, then the identifier cached in preferences under DEVICEID_KEY, then an identifier read
 * from a saved file, and finally a new random UUID. Unless the file read throws, the chosen value
 * is written back to preferences.
 */
package com.peldarix.d2clibrary.constant;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.modules.mall.weixin.Constants;
import com.peldarix.d2clibrary.utils.Constant;
import com.peldarix.d2clibrary.utils.Kits;
import com.peldarix.d2clibrary.utils.PreferenceUtils;
import com.peldarix.d2clibrary.utils.SaveMyAppID;
import com.peldarix.d2clibrary.utils.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AppConstants {
    public static final int KEY_FIRST_INVERSE = 1;
    public static final int KEY_FIRST_CLOCKWISE = 2;
    public static final int KEY_SECOND_INVERSE = 3;
    public static final int KEY_SECOND_CLOCKWISE = 4;

    /**
     * 获取appID
     */

    public static final String APPID = "21";


    public static final String APPVERSIONNO = "1";
    public static final String DEVICENO = "869718026776358";
    public static final String DEVICETYPE = "00";
    public static final String BRANDCODE = "DS";
    /**
     * 保存--获取AppID Uuid
     */
    public static String getMyUUID() {
        // A non-empty IMEI wins over any stored identifier and overwrites the cached one in the
        // last else branch.
        String sign = SystemUtil.getIMEI(ApplicationProvider.context);
        if (Kits.Empty.check(sign)) {
            if (Kits.Empty.check(PreferenceUtils.getInstance(ApplicationProvider.context).getString(Constant.DEVICEID_KEY))) {
                // The random UUID is made up front so it is the fallback if the file is missing or
                // empty.
                sign = UUID.randomUUID().toString();
                String fileName = "Mydata.txt";
                String pathName =Constants.externalFilesDir.getAbsolutePath() + "/com.dssdk.android/MyUUID/" + fileName;
                File file = new File(pathName);
                // An existing readable file takes precedence. A file holding X stores and returns
                // X, while an empty file stores and returns the new UUID.
                if (file.canRead() && file.exists()) {
                    try {
                        SaveMyAppID.readFile(fileName);
                        String data = SaveMyAppID.readFile(fileName);
                        PreferenceUtils.getInstance(ApplicationProvider.context).setString(Constant.DEVICEID_KEY,Kits.Empty.check(data) ? sign : data);
                        // 返回已保存的ID，而不是新生成的UUID
                        if (!Kits.Empty.check(data)) {
                            sign = data;
                        }
                    } catch (Exception e) {
                        // If reading throws, nothing is cached and the uncached UUID is returned,
                        // so the next call repeats this path.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Without a readable file, the new UUID is saved to the file, and it is
                        // still cached in preferences below if writing throws.
                        SaveMyAppID.createSDFile(fileName);
                        SaveMyAppID.writeFile(fileName, sign);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    PreferenceUtils.getInstance(ApplicationProvider.context).setString(Constant.DEVICEID_KEY,sign);
                }
            }
            else{
                sign = PreferenceUtils.getInstance(ApplicationProvider.context).getString(Constant.DEVICEID_KEY);
            }
        }
        else{
            PreferenceUtils.getInstance(ApplicationProvider.context).setString(Constant.DEVICEID_KEY,sign);
        }
        return sign;
    }
}
