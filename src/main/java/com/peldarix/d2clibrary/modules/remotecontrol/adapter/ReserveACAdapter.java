/*
 * Shows a list of scheduled entries, each with an hour, a minute, an on flag and a weekday flag
 * array, as rows of time, status text and a day summary. Clicks on a row's content area or delete
 * area all reach the adapter's single onClick, which passes the view to the Callback given at
 * construction. Each of those views carries its row position as its tag. Binding uses adapter
 * fields as scratch state and resets them on each bind.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.remotecontrol.bean.AppointAirVO;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import java.util.List;

/**
 * The adapter is the OnClickListener for the clicked views of every row, so one listener instance
 * serves all rows and only forwards the event.
 */
public class ReserveACAdapter extends RecyclerView.Adapter<ReserveACAdapter.MyViewHolder> implements View.OnClickListener{
    /**
     * Context used both to inflate rows and to resolve the status text colors.
     */
    private Context lContent;
    /**
     * Backing data read by position; the adapter keeps the caller's list reference, so the
     * caller's edits show after a notify call.
     */
    List<AppointAirVO>  list;
    /**
     * Scratch strings rebuilt on each bind from the entry's hour and minute.
     */
    String hour_aa,mintue_aa;

    /**
     * Receives the clicked view; the row position can be read from its tag, which onBindViewHolder
     * sets to an Integer.
     */
    public interface Callback{
        void click(View view);
    }

    String ssWeek = "";//接收拼接选中日期的字符串
    String wwweek = "";//接收最终查询的结果

    public ReserveACAdapter(Context lContent, int x, List<AppointAirVO>  list, Callback mCallback) {
        this.lContent = lContent;
        this.list = list;
        this.x=x;
        this.mCallback=mCallback;
    }
    /**
     * weeks, ssWeek and wwweek are per-bind scratch values kept in fields; onBindViewHolder resets
     * them before use once a weekday array is present.
     */
    int[] weeks = new int[]{};
    /**
     * Written directly to the content layout's width on every bind.
     */
    int x = 0;
    Callback mCallback;

    @Override
    public void onClick(View view) {
        mCallback.click(view);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(lContent).inflate(R.layout.item_yykt_air2, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        AppointAirVO vo=list.get(position);
        // Set on every bind because a recycled holder may come from any earlier row.
        holder.llItemMsgContent.getLayoutParams().width = x;
        holder.tvDelete.setOnClickListener(this);
        // The tag is the position at bind time, which is why removeData rebinds the rows after a
        // removal.
        holder.tvDelete.setTag(position);

        holder.llItemMsgContent.setOnClickListener(this);
        holder.llItemMsgContent.setTag(position);

        hour_aa=vo.getHour()+"";
        mintue_aa=vo.getMinute()+"";
        if (hour_aa!=null&&!hour_aa.equals("")&&mintue_aa!=null&&!mintue_aa.equals("")){
            // Hour and minute are zero-padded separately: hour 7, minute 5 gives "07:05"; hour 7,
            // minute 30 gives "07:30"; hour 14, minute 5 gives "14:05".
            if (vo.getHour()<10&&vo.getMinute()<10){
                holder.tvTime.setText("0"+vo.getHour()+":0"+vo.getMinute());
            }else if (vo.getHour()<10&&vo.getMinute()>=10){
                holder.tvTime.setText("0"+vo.getHour()+":"+vo.getMinute());
            }else if (vo.getHour()>=10&&vo.getMinute()<10){
                holder.tvTime.setText(""+vo.getHour()+":0"+vo.getMinute());
            }else holder.tvTime.setText(""+vo.getHour()+":"+vo.getMinute());
        }

        // 0 shows the off label in gray and 1 the on label in white; any other value clears the
        // text without setting a color.
        if (vo.getOn()==0){
            holder.tvZhuangtai.setText("未开启");
            holder.tvZhuangtai.setTextColor(lContent.getResources().getColor(R.color.ds_gray_A3A4A4));
        }else if (vo.getOn()==1){
            holder.tvZhuangtai.setText("已开启");
            holder.tvZhuangtai.setTextColor(lContent.getResources().getColor(R.color.white));
        }else {
            holder.tvZhuangtai.setText("");
        }

        // With no weekday array the method returns here, before tvDate is set.
        if (null==vo.getWeekday()|| vo.getWeekday().equals("")){
            return;
        }

        weeks=null;
        ssWeek = "";//接收拼接选中日期的字符串
        wwweek = "";//接收最终查询的结果
        weeks=vo.getWeekday();

        // Values other than 0 and 1 add nothing. Monday assigns instead of appending, so a set
        // whose first day is later starts with a separator, which the check below strips.
        if (weeks!= null&&weeks.length > 0){
            for (int i = 0; i <weeks.length; i++) {
                {
                    if (weeks[i]== 0) {
                        Log.e("ssss","此时没有开启的是周" + i);
                    } else if (weeks[i] == 1) {

                        //  0没开启。     1开启。    代表车机回传过来是一周七天对应的int值.
                        /* int[]：周一、周二、周三、周四、周五、周六、周日 */
                        if (i == 0){
                            ssWeek="周一";
                        } else if (i == 1) {
                            ssWeek += "、周二";
                        } else if (i == 2) {
                            ssWeek += "、周三";
                        } else if (i == 3) {
                            ssWeek += "、周四";
                        } else if (i == 4) {
                            ssWeek += "、周五";
                        } else if (i == 5) {
                            ssWeek += "、周六";
                        }else if (i == 6) {
                            ssWeek += "、周日";
                        }
                    }

                }

            }
            // Example: {0,0,0,0,0,1,1} builds "、周六、周日"; dropping the first character gives
            // "周六、周日".
            if (ssWeek.length()>=1){
                if (ssWeek.substring(0,1).equals("、")){
                    wwweek=ssWeek.substring(1);
                }else {
                    wwweek=ssWeek;
                }

            }
            // Exact Monday-to-Friday, Saturday-and-Sunday or all-seven strings become the workday,
            // weekend and every-day labels. Any other set, such as Monday and Wednesday, shows the
            // joined list. An array with no 1 entries shows empty text.
            if (wwweek.equals("周一、周二、周三、周四、周五")){
                holder.tvDate.setText("工作日");
            }else if (wwweek.equals("周六、周日")){
                holder.tvDate.setText("周末");
            }else if (wwweek.equals("周一、周二、周三、周四、周五、周六、周日")){
                holder.tvDate.setText("每天");
            }else {
                holder.tvDate.setText(wwweek);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();

    }
    /**
     * 删除item
     *
     * @param position 被删除的位置
     */
    public void removeData(int position) {
        // This only notifies RecyclerView. The caller must already have taken the entry out of
        // list, or getItemCount will not match. The rows after it are rebound so that their
        // position tags move up with them.
        notifyItemRemoved(position);
        // Example: with 5 rows left after removal and position 1, the count is 4, so positions 1
        // through 4 are rebound.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    /**
     * Finds each row view once, when the row is inflated, so every later bind reuses the
     * references.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private EasySwipeMenuLayout ewml;

        private LinearLayout llItemMsgContent;
        private TextView tvTime;
        private TextView tvZhuangtai;
        private TextView tvDate;
        private LinearLayout tvDelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            ewml = itemView.findViewById(R.id.ewml);
            llItemMsgContent = itemView.findViewById(R.id.ll_item_msg_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvZhuangtai = itemView.findViewById(R.id.tv_zhuangtai);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
