/*
 * Supplies one card page per trip record to a ViewPager. instantiateItem inflates a page, fills it
 * with addresses, times, speed, mileage, duration and fuel or charge figures, and adds it to the
 * container; destroyItem removes it. setData replaces the held records and calls the overridden
 * notifyDataSetChanged, which stores the page count before the ViewPager asks getItemPosition
 * about each page. Because getItemPosition always answers POSITION_NONE, every refresh discards
 * and rebuilds all pages. Taps on a page's share icon reach the constructor's Callback, with the
 * page position stored as the icon's tag.
 */
package com.peldarix.d2clibrary.modules.travelrecord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.travelrecord.bean.DrivingDto;
import com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.kit.Kits;
import com.peldarix.d2clibrary.utils.DateUtils;
import com.flyco.roundview.RoundRelativeLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every page's share icon, so one instance serves all pages.
 */
public class XcjlAdapter extends PagerAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;//视图容器
    /**
     * Owned by the adapter: setData copies records into it rather than keeping the caller's list,
     * so later changes to that list don't show until setData runs again.
     */
    private List<DrivingDto.ResultBean.DrivingRecordsHistoryDtoBean.ListBean> list = new ArrayList<>();
    /**
     * Set to the page count on each notifyDataSetChanged and lowered by one per getItemPosition
     * call, never below zero.
     */
    int mChildCount = 0;
    String str = "";
    String end = "";
     /**
      * Receives share-icon taps; onClick calls it without a null check, so the constructor needs a
      * non-null callback.
      */
     Callback mCallback;

    public XcjlAdapter(Context context, Callback callback) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mCallback =callback;
    }

    public void setData(List<DrivingDto.ResultBean.DrivingRecordsHistoryDtoBean.ListBean> mlist) {
        // The list is created at construction and never set to null; mlist itself must not be
        // null, since addAll would throw.
        if (list != null && list.size() > 0) {
            list.clear();
        }
        list.addAll(mlist);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // The view is the tapped share icon, and its tag holds the position of its page as an
        // Integer.
        mCallback.click(view);
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without attaching and then added by hand, because PagerAdapter
        // requires instantiateItem to add its view to the container.
        View view = inflater.inflate(R.layout.dssdk_item_xcjl_viewpager, container, false);
        container.addView(view);

        // The holder lives only for this call and is not stored on the view, since pages are
        // rebuilt rather than rebound.
        Holder holder = new Holder();
        holder.cardView = view.findViewById(R.id.cardview1);
        holder.llZong = view.findViewById(R.id.ll_zong);
        holder.tvDayTime = view.findViewById(R.id.tv_day_time);
        holder.tvStartAddress = view.findViewById(R.id.tv_startAddress);
        holder.tvStarttime = view.findViewById(R.id.tv_Starttime);
        holder.tvEndaddress = view.findViewById(R.id.tv_Endaddress);
        holder.tvEndtime = view.findViewById(R.id.tv_Endtime);
        holder.tvKm = view.findViewById(R.id.tv_km);
        holder.tvMinute = view.findViewById(R.id.tv_minute);
        holder.tvKmh = view.findViewById(R.id.tv_kmh);
        holder.tvYouhao = view.findViewById(R.id.tv_youhao);
        holder.img_fenxiang = view.findViewById(R.id.img_fenxiang);
        holder.tv_dianhao = view.findViewById(R.id.tv_dianhao);
        holder.ll_dianhao = view.findViewById(R.id.ll_dianhao);
        holder.view_dianhao_line = view.findViewById(R.id.view_dianhao_line);
        holder.view_youhao_line = view.findViewById(R.id.view_youhao_line);
        holder.ll_youhao = view.findViewById(R.id.ll_youhao);
        holder.cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparency));

        SimpleDateFormat sim = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
        DrivingDto.ResultBean.DrivingRecordsHistoryDtoBean.ListBean bean = list.get(position);

        // A record without mileage gets a page with its summary hidden; the early return still
        // hands the pager a view for this position.
        if (bean.getProperties().getMileage() == null || bean.getProperties().getMileage().equals("")) {
            holder.llZong.setVisibility(View.GONE);
            return view;
        }

        // Needs at least two coordinate entries: the first gives the start address and the second
        // the end; empty or null addresses show a placeholder.
        str = bean.getGeometry().getNewCoordinates().get(0).getAddress();
        end = bean.getGeometry().getNewCoordinates().get(1).getAddress();
        if (str != null && !str.equals("")) {
            holder.tvStartAddress.setText(str);
        } else {
            holder.tvStartAddress.setText("未获取到位置信息");
        }

        if (end != null && !end.equals("")) {
            holder.tvEndaddress.setText(end);
        } else {
            holder.tvEndaddress.setText("未获取到位置信息");
        }

        try {
            long minutes = (sim.parse(bean.getProperties().getEndTime()).getTime() - sim.parse(bean.getProperties().getStartTime()).getTime()) / (1000 * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long startTime = 0;
        long endTime = 0;
        // Both stamps are parsed into epoch milliseconds. If a parse fails, whatever was set
        // before the failure, or 0 otherwise, is still passed to DateUtils.getDateToString.
        try {
            startTime = sim.parse(bean.getProperties().getStartTime()).getTime();
            endTime = sim.parse(bean.getProperties().getEndTime()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.tvStarttime.setText(DateUtils.getDateToString(startTime));
        holder.tvEndtime.setText(DateUtils.getDateToString(endTime));

        // A null or empty speed shows "0km/h" instead of a number.
        String AverageSpeed = bean.getProperties().getAverageSpeed();
        if (AverageSpeed != null && !AverageSpeed.equals("")) {
            // Keeps one digit after the first dot by cutting, not rounding: "12.39" becomes
            // "12.3". A value without a dot stays whole.
            if (AverageSpeed.indexOf(".") != -1) {
                AverageSpeed = AverageSpeed.substring(0, AverageSpeed.indexOf(".") + 2);
            }
            holder.tvKmh.setText(AverageSpeed);
        } else {
            holder.tvKmh.setText("0km/h");
        }

        String mileage = bean.getProperties().getMileage();
        if (mileage != null && !mileage.equals("")) {
            if (mileage.indexOf(".") != -1) {
                mileage = mileage.substring(0, mileage.indexOf(".") + 2);
            }
            holder.tvKm.setText(mileage);
        } else {
            holder.tvKm.setText("0km");
        }

        // Duration is cut to one decimal in the same way, so "8.25" gives "8.2"; a null or empty
        // value shows blank.
        String DifferTime = bean.getProperties().getDifferTime();
        if (DifferTime != null && !DifferTime.equals("")) {
            if (DifferTime.indexOf(".") != -1) {
                DifferTime = DifferTime.substring(0, DifferTime.indexOf(".") + 2);
            }
            holder.tvMinute.setText(DifferTime);
        } else {
            holder.tvMinute.setText("");
        }

        String vehicleType = ApplicationProvider.vehicleType;
        // Type "3" hides the fuel column and type "1" hides the charge column; other types keep
        // both.
        if (vehicleType.equals("3")) {//电车
            holder.view_youhao_line.setVisibility(View.GONE);
            holder.ll_youhao.setVisibility(View.GONE);
        } else if (vehicleType.equals("1")) {//燃油
            holder.view_dianhao_line.setVisibility(View.GONE);
            holder.ll_dianhao.setVisibility(View.GONE);
        }

        String fuelConsumed = bean.getProperties().getFuelConsumed();
        if (fuelConsumed != null && !fuelConsumed.equals("")) {
            if (fuelConsumed.indexOf(".") != -1) {
                fuelConsumed = fuelConsumed.substring(0, fuelConsumed.indexOf(".") + 2);
            }
            holder.tvYouhao.setText(fuelConsumed);
        } else {
            holder.tvYouhao.setText("--");
        }

        // Charge used is shown exactly as received, with no rounding or cutting.
        if (!Kits.Empty.check(bean.getProperties().getSocConsumed())) {
            holder.tv_dianhao.setText(bean.getProperties().getSocConsumed());
        } else {
            holder.tv_dianhao.setText("--");
        }

        // The tag lets the callback read which page was tapped from view.getTag().
        holder.img_fenxiang.setOnClickListener(this);
        holder.img_fenxiang.setTag(position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);//销毁
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is stored before the superclass call, because that call makes the ViewPager
        // query getItemPosition for its pages.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }
    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
        }
        // Every page is reported as gone whatever mChildCount holds. With three pages showing,
        // each refresh destroys all three, and instantiateItem builds them again from the current
        // list.
        return POSITION_NONE;
    }

    class Holder {
        CardView cardView;
        RoundRelativeLayout llZong;

        TextView tvDayTime;

        TextView tvStartAddress;

        TextView tvStarttime;
        TextView tvEndaddress;
        TextView tvEndtime;

        TextView tvKm;
        TextView tvMinute;
        TextView tvKmh;

        ImageView img_fenxiang;
        TextView tvYouhao;

        TextView tv_dianhao;
        LinearLayout ll_dianhao;
        LinearLayout ll_youhao;
        View view_dianhao_line ;
        View view_youhao_line ;

    }

    public interface Callback {
        public void click(View view);
    }
}
