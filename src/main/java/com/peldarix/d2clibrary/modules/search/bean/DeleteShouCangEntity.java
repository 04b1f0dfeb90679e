package com.peldarix.d2clibrary.modules.search.bean;

/**
 * Answer of maintenance/delete-app-map.
 */
public class DeleteShouCangEntity {
}
