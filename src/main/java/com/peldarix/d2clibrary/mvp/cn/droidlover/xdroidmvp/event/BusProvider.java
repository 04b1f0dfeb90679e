package com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.event;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * The app-wide Rx event bus: a subscriber gets the events of one type posted after it
 * subscribed.
 */
public class BusProvider {

    private static final RxBus BUS = new RxBus();

    public static RxBus getBus() {
        return BUS;
    }

    public static class RxBus {
        private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

        public <T> Flowable<T> toFlowable(Class<T> eventType) {
            return bus.ofType(eventType);
        }

        public void post(Object event) {
            bus.onNext(event);
        }
    }
}
