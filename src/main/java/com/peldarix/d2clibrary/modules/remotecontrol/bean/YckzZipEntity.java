package com.peldarix.d2clibrary.modules.remotecontrol.bean;

import java.util.List;

/**
 * Answer of appfile/select-file: the car-image packages of a car model; downloadPath is the URL of
 * a zip of the model's images.
 */
public class YckzZipEntity {
    private String code;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String downloadPath;

        public String getDownloadPath() {
            return downloadPath;
        }
    }
}
