package com.peldarix.d2clibrary.modules.search.bean;

/**
 * Answer of upcode/selectby-codetype.
 */
public class CDZEntity {
}
