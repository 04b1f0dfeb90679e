package com.peldarix.d2clibrary.widget.calendar.protocol;

/**
 * A range with its two ends (left, right) and the bounds they may move in (lBound, rBound).
 * The setters return the interval, so they chain.
 */
public class Interval<T> {

    private T left;
    private T right;
    private T lBound;
    private T rBound;

    public T left() {
        return left;
    }

    public Interval<T> left(T left) {
        this.left = left;
        return this;
    }

    public T right() {
        return right;
    }

    public Interval<T> right(T right) {
        this.right = right;
        return this;
    }

    public Interval<T> lBound(T lBound) {
        this.lBound = lBound;
        return this;
    }

    public Interval<T> rBound(T rBound) {
        this.rBound = rBound;
        return this;
    }
}
