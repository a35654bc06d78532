package h.a;

import h.a.p0.c_2;
import h.a.s0.g_2;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Stand-in for RxJava 2's Observable, under short names like the app's other RxJava calls. Hands
 * on to RxJava's Observable.
 */
public class l_2<T> {
    private final Observable<T> observable;

    public l_2(Observable<T> observable) {
        this.observable = observable;
    }

    /** subscribeOn */
    public l_2<T> c(Scheduler scheduler) {
        return new l_2<>(observable.subscribeOn(scheduler));
    }

    /** observeOn */
    public l_2<T> a(Scheduler scheduler) {
        return new l_2<>(observable.observeOn(scheduler));
    }

    /** retryWhen */
    public l_2<T> u(Function<? super Observable<Throwable>, ? extends ObservableSource<?>> handler) {
        return new l_2<>(observable.retryWhen(handler));
    }

    /** subscribe(onNext, onError) */
    public c_2 b(final g_2<? super T> onNext, final g_2<? super Throwable> onError) {
        final Disposable disposable = observable.subscribe(new Consumer<T>() {
            @Override
            public void accept(T t) throws Exception {
                onNext.accept(t);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onError.accept(throwable);
            }
        });
        return new c_2() {
            @Override
            public void dispose() {
                disposable.dispose();
            }

            @Override
            public boolean b() {
                return disposable.isDisposed();
            }
        };
    }
}
