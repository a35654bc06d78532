package h.a.p0;

/**
 * Stand-in for RxJava 2's Disposable, under the name the app's code uses: a request that can be
 * disposed.
 */
public interface c_2 {
    void dispose();

    /** Whether this request is disposed. */
    boolean b();
}
