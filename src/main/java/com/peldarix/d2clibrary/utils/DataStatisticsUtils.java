/*
 * Builds page-visit records through the getDatasBean factories and appends them to one static list
 * that the whole process shares; the four-argument factory stores an empty detail. addData is
 * synchronized, so records added from several threads go in one at a time.
 */
package com.peldarix.d2clibrary.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Page-visit statistics: each record (page code, page title, time in ms, detail, type) is kept
 * in order for the app's statistics upload.
 */
public class DataStatisticsUtils {

    public static class DatasBean {
        public final String code;
        public final String title;
        public final String time;
        public final String detail;
        public final int type;

        DatasBean(String code, String title, String time, String detail, int type) {
            this.code = code;
            this.title = title;
            this.time = time;
            this.detail = detail;
            this.type = type;
        }
    }

    /**
     * This list is written only by addData, under the class lock.
     */
    private static final List<DatasBean> DATAS = new ArrayList<>();

    public static DatasBean getDatasBean(String code, String title, String time, int type) {
        return getDatasBean(code, title, time, "", type);
    }

    public static DatasBean getDatasBean(String code, String title, String time, String detail, int type) {
        return new DatasBean(code, title, time, detail, type);
    }

    public static synchronized void addData(DatasBean bean) {
        DATAS.add(bean);
    }
}
