/*
 * Presenter for MallActivity that adds nothing beyond what XPresent provides.
 */
package com.peldarix.d2clibrary.modules.mall

import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent

class NullPresenter : XPresent<MallActivity>()
