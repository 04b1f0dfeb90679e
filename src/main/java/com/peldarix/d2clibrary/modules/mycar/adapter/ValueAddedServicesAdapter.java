/*
 * Lists value-added service packages with a name, an expiry date and a status label. For each row
 * the optional valid date is parsed to milliseconds and reformatted for display. The status field
 * and that time then choose between an expired label and a usable label for activated services,
 * and a not-activated label otherwise.
 */
package com.peldarix.d2clibrary.modules.mycar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.mycar.bean.PersonInfoBean;
import com.peldarix.d2clibrary.utils.Kits;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ValueAddedServicesAdapter extends RecyclerView.Adapter<ValueAddedServicesAdapter.ValueAddedServicesAdapterViewHolder> {
    private final Context context;
    private final List<PersonInfoBean.ResultBean.ServiceDetailDTOSBean> incrementServicePackage;

    public ValueAddedServicesAdapter(Context context, List<PersonInfoBean.ResultBean.ServiceDetailDTOSBean> incrementServicePackage) {
        this.context = context;
        this.incrementServicePackage = incrementServicePackage;
    }

    @Override
    public ValueAddedServicesAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so no parent LayoutParams are generated from the item layout's
        // root.
        View inflate = View.inflate(context, R.layout.dssdk_item_addservices, null);
        return new ValueAddedServicesAdapterViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ValueAddedServicesAdapterViewHolder holder, int position) {
        holder.tv_ssjt.setText(incrementServicePackage.get(position).getServiceNameCN());
        // Stays 0 when the date is empty or fails to parse.
        long cutifDate =0;
        // Cleared first because holders are recycled; otherwise an undated row would keep an
        // earlier row's date.
        holder.tv_validdate.setText("");
        if (!Kits.Empty.check(incrementServicePackage.get(position).getValidDate())) {
            // The date must match this pattern exactly, otherwise the parse fails and the label is
            // left empty.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date parse = simpleDateFormat.parse(incrementServicePackage.get(position).getValidDate());
                cutifDate = parse.getTime();

                // Displayed as year, month and day only; the time part is dropped.
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                String format1 = format.format(parse);
                holder.tv_validdate.setText("截止时间" + format1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Status "1" counts as activated. A cutoff in the past, or one left at 0, shows the
        // renewal label; for example, with no valid date, now > 0, so the row reads as needing
        // renewal. Any other status reads as not activated.
        if (incrementServicePackage.get(position).getStatus().equals("1")) {
            boolean valid = System.currentTimeMillis() > cutifDate;
            holder.tv_validstate.setText(valid == true ? "需续费" : "可使用");
        } else {
            holder.tv_validstate.setText("未激活");

        }


    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (incrementServicePackage != null && incrementServicePackage.size() != 0) {

            return incrementServicePackage.size();
        }
        return 0;
    }

    public class ValueAddedServicesAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView tv_ssjt, tv_validdate, tv_validstate;


        public ValueAddedServicesAdapterViewHolder(View itemView) {
            super(itemView);
            tv_ssjt = itemView.findViewById(R.id.tv_ssjt);
            tv_validdate = itemView.findViewById(R.id.tv_validdate);
            tv_validstate = itemView.findViewById(R.id.tv_validstate);
        }
    }
}
