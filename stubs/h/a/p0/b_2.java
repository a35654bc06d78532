package h.a.p0;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Stand-in for RxJava 2's CompositeDisposable, under the name the app's code uses. Hands on to
 * RxJava's.
 */
public class b_2 implements c_2 {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** Adds a request. */
    public boolean b(final c_2 request) {
        return disposables.add(new io.reactivex.disposables.Disposable() {
            @Override
            public void dispose() {
                request.dispose();
            }

            @Override
            public boolean isDisposed() {
                return request.b();
            }
        });
    }

    /** Disposes and forgets the requests held, and stays usable. */
    public void a() {
        disposables.clear();
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean b() {
        return disposables.isDisposed();
    }
}
