package com.peldarix.d2clibrary.modules.mycar.bean;

/**
 * Answer of ds/index/getVhlStatus.
 */
public class VhlStatusBean {
}
