package com.peldarix.d2clibrary.modules.mycar.bean;

/**
 * Answer of maintenance/poi-valid-iscollected.
 */
public class QueryCollectionBean {
}
