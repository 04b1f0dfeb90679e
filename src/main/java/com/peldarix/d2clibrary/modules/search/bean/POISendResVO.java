package com.peldarix.d2clibrary.modules.search.bean;

/**
 * Answer of Collect/send-poicollect.
 */
public class POISendResVO {
}
