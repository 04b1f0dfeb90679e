package com.peldarix.d2clibrary.modules.remotecontrol.bean;

/**
 * 消息回调接口
 */
public interface CallBackListener {
    /**
     * 数据返回接口
     *
     * @param requestCode 请求代码（如果需要区分不同返回值可以，可以判断requestCode类型决定执行操作）
     * @param data        返回的数据
     */
    void CallBack(int requestCode, Object data);
}
