package com.peldarix.d2clibrary.modules.queryflow.model.entity;

/**
 * Answer of flow/recreation-query.
 */
public class YuLeDetailVO {
}
