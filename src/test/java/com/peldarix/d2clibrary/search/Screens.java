package com.peldarix.d2clibrary.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Lays a list out as the screen would and gives the view of one of its rows. */
final class Screens {

    private Screens() {
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
