package com.peldarix.d2clibrary.modules.mall.weixin;

/**
 * Answer of pay/wx-pay: {code, message, result}, result being the prepay order to hand to WeChat.
 */
public class PayInfoback {
    private String code;
    private PayInfo result;

    public String getCode() {
        return code;
    }

    public PayInfo getResult() {
        return result;
    }
}
