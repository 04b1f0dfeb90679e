package com.peldarix.d2clibrary.modules.mycar.bean;

public interface PageDecorationLastJudge {
    /**
     * Determine whether the column is the last column
     *
     * @param position item position
     * @return if true, means it's the last column
     */
    boolean isLastColumn(int position);

    /**
     * Determine whether the position item is last in PageView
     *
     * @param position item position
     * @return if true, means it's the last view
     */
    boolean isPageLast(int position);

    /**
     * Takes the same item position as the two checks above. Returns true when that item sits in
     * the last row.
     */
    boolean isLastRow(int position);
}
