package com.peldarix.d2clibrary.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * The look of the SDK's load-more row at the end of a paged list.
 */
public class CustomLoadMoreView extends LoadMoreView {
}
