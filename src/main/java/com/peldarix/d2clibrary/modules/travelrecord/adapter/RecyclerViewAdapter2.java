/*
 * Binds trip records into rows of a BaseQuickAdapter list. convert fills each row with the start
 * and end addresses and the formatted start and end times. It also shows average speed, mileage,
 * duration, fuel and charge, each cut or rounded to one decimal. Rows whose record has no mileage
 * are hidden instead. A delete mode, switched with setDeleteStatus, shows a check box per row that
 * mirrors the record's checked flag; since the flag is only read inside convert, rows must be
 * bound again for a change to show. The vehicle type held in ApplicationProvider decides whether
 * the fuel or the charge column is hidden.
 */
package com.peldarix.d2clibrary.modules.travelrecord.adapter;

import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.travelrecord.activity.XcjlActivity2;
import com.peldarix.d2clibrary.modules.travelrecord.bean.DrivingDto;
import com.peldarix.d2clibrary.modules.travelrecord.util.BaseViewHolder2;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.kit.Kits;
import com.peldarix.d2clibrary.utils.DateUtils;
import com.peldarix.d2clibrary.widget.CheckImageview;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class RecyclerViewAdapter2 extends BaseQuickAdapter<DrivingDto.ResultBean.DrivingRecordsHistoryDtoBean.ListBean, BaseViewHolder2> {
    /**
     * The same list object passed to the superclass, kept as a second reference.
     */
    List<DrivingDto.ResultBean.DrivingRecordsHistoryDtoBean.ListBean> datas = null;
    /**
     * Scratch holders for the start and end address; each convert call overwrites both before
     * reading them.
     */
    String str = "";
    String end = "";
    private final XcjlActivity2 activity;

    boolean opens = true;

    /**
     * When true, convert shows each row's check area and registers it for clicks; when false the
     * area is gone.
     */
    private boolean isDeleteStatus=false;
    public boolean isDeleteStatus() {
        return isDeleteStatus;
    }
    public void setDeleteStatus(boolean deleteStatus) {
        isDeleteStatus = deleteStatus;
    }

    public boolean isOpens() {
        return opens;
    }

    public void setOpens(boolean opens) {
        this.opens = opens;
    }

    public RecyclerViewAdapter2(List<DrivingDto.ResultBean.DrivingRecordsHistoryDtoBean.ListBean> data, XcjlActivity2 activity) {
        // Each row is inflated from dssdk_item_xcjl, and data becomes the adapter's backing list.
        super(R.layout.dssdk_item_xcjl, data);
        this.datas = data;
        this.activity = activity;
    }


    @Override
    protected void convert(BaseViewHolder2 helper, DrivingDto.ResultBean.DrivingRecordsHistoryDtoBean.ListBean item) {
        if (isDeleteStatus()) {
            helper.getView(R.id.check_ll).setVisibility(View.VISIBLE);
            CheckImageview checkImageview=helper.getView(R.id.collection_check_im);
            // The check image is set from the record's own checked flag on every bind, so a
            // recycled row view shows the selection of the record it now holds.
            checkImageview.setChecked(item.isChecked());
            helper.addOnClickListener(R.id.check_ll);
        } else {
            helper.getView(R.id.check_ll).setVisibility(View.GONE);
            isOpens();
        }

        long startTime = 0;
        long endTime = 0;
        SimpleDateFormat sim = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");

        if (item == null || item.equals("")) {
            helper.setVisible(R.id.ll_zong, false);
            return;
        }

        // A record without mileage is collapsed, and the method returns before any field is
        // filled, so such rows show nothing.
        if (item.getProperties().getMileage() == null || item.getProperties().getMileage().equals("")) {
            helper.setVisible(R.id.ll_zong, false);
            return;
        }
        helper.setVisible(R.id.ll_zong, true);

        // Addresses come from the first and second entries of the coordinate list, so every shown
        // record needs at least two; an empty or null address shows a placeholder text.
        str = item.getGeometry().getNewCoordinates().get(0).getAddress();
        end = item.getGeometry().getNewCoordinates().get(1).getAddress();
        if (str != null && !str.equals("")) {
            helper.setText(R.id.tv_startAddress, str);
        } else {
            helper.setText(R.id.tv_startAddress, "未获取到位置信息");
        }

        if (end != null && !end.equals("")) {
            helper.setText(R.id.tv_Endaddress, end);
        } else {
            helper.setText(R.id.tv_Endaddress, "未获取到位置信息");
        }

        try {
            endTime = (sim.parse(item.getProperties().getEndTime()).getTime() - sim.parse(item.getProperties().getStartTime()).getTime()) / (1000 * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            startTime = sim.parse(item.getProperties().getStartTime()).getTime();
            endTime = sim.parse(item.getProperties().getEndTime()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Log.i("test", "endTime: " + DateUtils.getDateToString(endTime));

        // formatDate turns the raw stamp into yyyy/MM/dd HH:mm and gives an empty text when the
        // stamp can't be parsed.
        helper.setText(R.id.tv_Starttime, formatDate(item.getProperties().getStartTime()));
        helper.setText(R.id.tv_endtime, formatDate(item.getProperties().getEndTime()));


        String AverageSpeed = item.getProperties().getAverageSpeed();
        // Keeps one digit after the first dot, cutting rather than rounding: "12.39" has its dot
        // at index 2, so substring(0, 4) gives "12.3". A value without a dot is shown as is.
        if (AverageSpeed.indexOf(".") != -1) {
            AverageSpeed = AverageSpeed.substring(0, Math.min(AverageSpeed.indexOf(".") + 2, AverageSpeed.length()));
        }
        helper.setText(R.id.tv_kmh, AverageSpeed);

        String mileage = item.getProperties().getMileage();
        if (mileage.indexOf(".") != -1) {
            mileage = mileage.substring(0, Math.min(mileage.indexOf(".") + 2, mileage.length()));
        }
        helper.setText(R.id.tv_km, mileage);

        // Like speed and mileage, this is only cut when a dot is present: "35.78" becomes
        // "35.7", while "35" is shown as is.
        String DifferTime = item.getProperties().getDifferTime();
        if (!Kits.Empty.check(DifferTime)) {
            if (DifferTime.indexOf(".") != -1) {
                DifferTime = DifferTime.substring(0, DifferTime.indexOf(".") + 2);
            }
            helper.setText(R.id.tv_minute, DifferTime);
        } else {
            helper.setText(R.id.tv_minute, "");
        }

        String vehicleType = ApplicationProvider.vehicleType;
        // Type "3" hides the fuel column and type "1" hides the charge column; any other type
        // leaves both visible.
        if (vehicleType.equals("3")) {//电车
            helper.setVisible(R.id.view_youhao_line,false);
            helper.setVisible(R.id.ll_youhao,false);
        } else if (vehicleType.equals("1")) {//燃油
            helper.setVisible(R.id.view_dianhao_line,false);
            helper.setVisible(R.id.ll_dianhao,false);
        }

        String fuelConsumed = item.getProperties().getFuelConsumed();
        if (!Kits.Empty.check(fuelConsumed)) {
            if (fuelConsumed.indexOf(".") != -1) {
                fuelConsumed = fuelConsumed.substring(0, Math.min(fuelConsumed.indexOf(".") + 2, fuelConsumed.length()));
            }
            helper.setText(R.id.tv_youhao, fuelConsumed);
        } else {
            helper.setText(R.id.tv_youhao, "--");
        }

        // Charge used is rounded by formatFlow, not cut like the other figures: "4.26" shows as
        // "4.3" here, where cutting would give "4.2".
        if (!Kits.Empty.check(item.getProperties().getSocConsumed())) {
            helper.setText(R.id.tv_dianhao, formatFlow(item.getProperties().getSocConsumed()));
        } else {
            helper.setText(R.id.tv_dianhao, "--");
        }

        helper.addOnClickListener(R.id.check_ll);
    }



    /**
     * 格式化时间
     */
    public static String formatDate(String oldTime) {

        // Both formats are built on each call. The T and Z are matched as literal letters, so the
        // stamp is read in the device's default time zone, and the seconds are dropped on output.
        SimpleDateFormat sim = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
        SimpleDateFormat sim1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        try {
            return sim1.format(sim.parse(oldTime));
        } catch (ParseException e) {
            return "";
        }

    }

    public static String formatFlow(String oldFlow) {
        // Rounds to one decimal with DecimalFormat's default half-even mode and always keeps that
        // decimal, so "3" becomes "3.0". A non-numeric string makes parseDouble throw
        // NumberFormatException, which is not caught here.
        DecimalFormat df = new DecimalFormat("0.0");//格式化小数
        double num = Double.parseDouble(oldFlow);
        String s = df.format(num);//返回的是String类型的
        return s;
    }
}
