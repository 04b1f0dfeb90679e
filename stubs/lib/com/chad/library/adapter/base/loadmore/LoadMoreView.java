/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry here
 * serves: only the members this SDK calls, written from its callers.
 */
package com.chad.library.adapter.base.loadmore;

/**
 * The look of an adapter's load-more row, which a project class extends (CustomLoadMoreView, made
 * with no arguments). The stand-in adapter draws no such row, so there is nothing to fill in.
 */
public abstract class LoadMoreView {
}
