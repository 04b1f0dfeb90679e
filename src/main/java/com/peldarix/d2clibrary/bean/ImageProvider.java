package com.peldarix.d2clibrary.bean;

import androidx.core.content.FileProvider;

/**
 * FileProvider类
 *
 */
public class ImageProvider extends FileProvider {
    // 继承自FileProvider，不需要写任何代码
}
