package com.peldarix.d2clibrary.modules.search.bean;

/**
 * Answer of maintenance/insert-app-map.
 */
public class AddShouCangEntity {
}
