package com.peldarix.d2clibrary.modules.queryflow.model.entity;

/**
 * Answer of remain/getApnOneMusicDataByPage.
 */
public class YinYueDetailVO {
}
