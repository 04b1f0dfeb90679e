/*
 * Generic holder of a picked span (left, right) and its allowed bounds (lBound, rBound). Each
 * setter returns this so calls can be chained, and nothing checks that the values are ordered or
 * non-null.
 */
package com.peldarix.d2clibrary.widget.calendar.protocol;

/**
 * A picked span from left to right, inside the allowed bounds lBound to rBound.
 */
public class Interval<T> {

    private T left;
    private T right;
    private T lBound;
    private T rBound;

    public Interval<T> left(T left) {
        this.left = left;
        return this;
    }

    public T left() {
        return left;
    }

    public Interval<T> right(T right) {
        this.right = right;
        return this;
    }

    public T right() {
        return right;
    }

    public Interval<T> lBound(T lBound) {
        this.lBound = lBound;
        return this;
    }

    public T lBound() {
        return lBound;
    }

    public Interval<T> rBound(T rBound) {
        this.rBound = rBound;
        return this;
    }

    public T rBound() {
        return rBound;
    }
}
