/*
 * Binds entertainment entries to expandable ListView rows. The entry type selects purchase details
 * ("1") or gift details ("2"), and a date range and a day count are shown for every row. Whether a
 * row is expanded is stored in each entry's ischoose flag. A tap on the header area toggles that
 * flag, then notifyDataSetChanged rebinds the visible rows, showing or hiding the bottom block and
 * swapping the arrow icon. The row layout is inflated only without a recycled view, and its views
 * are cached in a ViewHolder held in the row's tag.
 */
package com.peldarix.d2clibrary.modules.queryflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.queryflow.model.entity.YuLeDetailVO;

import java.util.List;

public class LlcxDetailAdapter_Yule  extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference; the click handler mutates ischoose on these same entries.
     */
    private List<YuLeDetailVO.ResultBean> list;

    public LlcxDetailAdapter_Yule(Context context, List<YuLeDetailVO.ResultBean> list){

        this.context = context;
        this.list = list;

    }



    @Override
    public int getCount() {
        // A null list yields zero rows, so getView, which calls list.get without a check, is not
        // invoked.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            // The layout must define every id looked up below, or the holder fields stay null and
            // the setText calls fail.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_llcxdetail_yule, parent, false);
            vh = new ViewHolder();
            vh.llShowArea = convertView.findViewById(R.id.ll_showArea);
            vh.llBottom = convertView.findViewById(R.id.ll_bottom);
            vh.tvLiuliangBuy = convertView.findViewById(R.id.tv_liuliang_buy);
            vh.tvQixian = convertView.findViewById(R.id.tv_qixian);
            vh.imgYou = convertView.findViewById(R.id.img_you);
            vh.tvListenTime = convertView.findViewById(R.id.tv_listenTime);
            vh.tvBuyTime = convertView.findViewById(R.id.tv_buy_time);
            vh.llOrderNo = convertView.findViewById(R.id.ll_orderNo);
            vh.tvOrderNo = convertView.findViewById(R.id.tv_orderNo);
            vh.tvQudao = convertView.findViewById(R.id.tv_qudao);


            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final YuLeDetailVO.ResultBean item = list.get(position);

        // The row index goes on the header's tag, separate from the holder stored on convertView's
        // tag.
        vh.llShowArea.setTag(position);

        // Only "1" and "2" fill the detail lines. Other values, null or empty clear just the
        // heading text, leaving time, order and channel texts from any earlier bind.
        if (item.getType()!=null && !item.getType().equals("")){

            if (item.getType().equals("1")){
                vh.tvLiuliangBuy.setText("购买");

                if (item.getBuyDonateTime()!=null && !item.getBuyDonateTime().equals("")){
                    vh.tvBuyTime.setText("购买时间："+item.getBuyDonateTime());

                }else{
                    vh.tvBuyTime.setText("购买时间：");
                }
                // The order line is made visible here and GONE in the gift branch, so reused views
                // match the current entry.
                vh.llOrderNo.setVisibility(View.VISIBLE);
                if (item.getOrderNum()!=null && !item.getOrderNum().equals("")){
                    vh.tvOrderNo.setText("订单号："+item.getOrderNum());

                }else{
                    vh.tvOrderNo.setText("订单号：");
                }

                if (item.getBuyWay()!=null && !item.getBuyWay().equals("")){
                    // "twx" maps to a fixed channel name; other non-empty values are shown as they
                    // stand.
                    if (item.getBuyWay().equals("twx")){
                        vh.tvQudao.setText("购买渠道：微信公众号");
                    }else{
                        vh.tvQudao.setText("购买渠道："+item.getBuyWay());
                    }

                }else{
                    vh.tvQudao.setText("购买渠道：");
                }

            }else if (item.getType().equals("2")){
                vh.tvLiuliangBuy.setText("赠送");

                if (item.getBuyDonateTime()!=null && !item.getBuyDonateTime().equals("")){
                    vh.tvBuyTime.setText("赠送时间："+item.getBuyDonateTime());

                }else{
                    vh.tvBuyTime.setText("赠送时间：");
                }
                // Gift rows hide the order number and put the gift type in the channel line
                // instead.
                vh.llOrderNo.setVisibility(View.GONE);

                if (item.getDonateType()!=null && !item.getDonateType().equals("")){
                    vh.tvQudao.setText("赠送类型："+item.getDonateType());

                }else{
                    vh.tvQudao.setText("赠送类型：");
                }

            }else{
                vh.tvLiuliangBuy.setText("");
            }


        }else{
            vh.tvLiuliangBuy.setText("");
        }


        // Both dates must be non-null and non-empty. Example: "A" and "B" show as "A-B", and
        // either one missing shows an empty period.
        if (item.getStartDate()!=null && item.getEndDate()!=null &&
                !item.getStartDate().equals("") && !item.getEndDate().equals("")){
            vh.tvQixian.setText(item.getStartDate()+"-"+item.getEndDate());
        }else{
            vh.tvQixian.setText("");
        }


        // This reads getApn1ApplyDayControl for the day count and appends 天; a null or empty count
        // leaves only the label.
        if (item.getApn1ApplyDayControl()!=null && !item.getApn1ApplyDayControl().equals("")){
            vh.tvListenTime.setText("畅听时间："+item.getApn1ApplyDayControl()+"天");

        }else{
            vh.tvListenTime.setText("畅听时间：");
        }

        // Both visibility and icon are set on each path, because a recycled view may carry another
        // entry's expanded look.
        if (item.isIschoose()){
            vh.llBottom.setVisibility(View.VISIBLE);
            vh.imgYou.setImageResource(R.mipmap.wxjdcx_zhankai);

        }else{
            vh.llBottom.setVisibility(View.GONE);
            vh.imgYou.setImageResource(R.mipmap.wxjdcx_shousuo);
        }

        // Rebinding installs a fresh listener that captures this bind's item, so taps on recycled
        // views act on the entry now displayed.
        vh.llShowArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = (int)v.getTag();

                // Flips the entry's flag; notifyDataSetChanged then rebinds the rows, and the
                // block above applies the new state.
                if (item.isIschoose()){

                    item.setIschoose(false);

                }else{
                    item.setIschoose(true);
                }

                // 刷新
                notifyDataSetChanged();

            }
        });

        return convertView;
    }

    /**
     * Views cached once per inflated row; llOrderNo lets the whole order-number line be hidden.
     */
    private static class ViewHolder {
        LinearLayout llShowArea;
        LinearLayout llBottom;
        TextView tvLiuliangBuy;
        TextView tvQixian;
        TextView tvListenTime;
        TextView tvBuyTime;
        TextView tvOrderNo;
        TextView tvQudao;

        ImageView imgYou;
        private LinearLayout llOrderNo;

    }
}
