package h.a.z0;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for RxJava 2's Schedulers, under the name the app's code uses. Hands on to RxJava.
 */
public final class a_2 {
    /** The io scheduler. */
    public static Scheduler b() {
        return Schedulers.io();
    }
}
