package com.peldarix.d2clibrary.modules.search.bean;

/**
 * Answer of maintenance/select-user-map.
 */
public class ShouCangListEntity {
}
