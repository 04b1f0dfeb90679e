/*
 * Ties the travel record list screen to an XPresent presenter that declares no members of its own.
 */
package com.peldarix.d2clibrary.modules.travelrecord.presenter;

import com.peldarix.d2clibrary.modules.travelrecord.activity.TravelRecordListActivity;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp.XPresent;

public class TravelRecordListPresenter extends XPresent<TravelRecordListActivity> {
}
