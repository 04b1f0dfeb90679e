/*
 * Single-method callback that receives an int query type.
 */
package com.peldarix.d2clibrary.modules.amap.listener;

/**
 *   首页刷新完成接口
 *
 */

public interface OnHomeRefreshFinishListener {

    void onRefreshFinish(int queryType);

}
