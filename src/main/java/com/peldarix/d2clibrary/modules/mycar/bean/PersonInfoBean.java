package com.peldarix.d2clibrary.modules.mycar.bean;

/**
 * Answer of vehicle/TwithContract-TList.
 */
public class PersonInfoBean {
}
