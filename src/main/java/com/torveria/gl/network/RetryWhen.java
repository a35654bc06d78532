/*
 * Meant for Observable.retryWhen. Each error from the source becomes either a timer, whose
 * emission makes retryWhen resubscribe, or the error itself, which ends the stream. For example,
 * with maxRetries 3 the first three errors each wait delayMillis and retry, and the fourth is
 * passed on.
 */
package com.torveria.gl.network;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Retries a failed request after delayMillis, up to maxRetries times, then lets the error through.
 */
public class RetryWhen implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final long delayMillis;
    /**
     * The count belongs to the instance, not to one subscription, so an instance shared between
     * requests shares one count.
     */
    private int retryCount;

    public RetryWhen(int maxRetries, long delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                // With maxRetries 0, the first error goes straight through.
                if (++retryCount <= maxRetries) {
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
