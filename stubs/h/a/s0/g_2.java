package h.a.s0;

/**
 * Stand-in for RxJava 2's Consumer, under the name the app's code uses.
 */
public interface g_2<T> {
    void accept(T t) throws Exception;
}
