package com.peldarix.d2clibrary.modules.ecodriving.bean;

/**
 * Answer of upcode/selectby-codetype.
 */
public class XTSListEntity {
}
