package com.peldarix.d2clibrary.modules.mall.weixin;

/**
 * Answer of pay/wx-pay.
 */
public class PayInfoback {
}
