package h.a.n0.e;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Stand-in for rxandroid's AndroidSchedulers, under the name the app's code uses. Hands on to
 * rxandroid.
 */
public final class a_2 {
    /** The Android main-thread scheduler. */
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
