package com.peldarix.d2clibrary.modules.amap.navi;

/**
 * 导航接口
 */
public interface INavi {
}
