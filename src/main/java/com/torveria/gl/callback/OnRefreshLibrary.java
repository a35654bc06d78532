/*
 * Hooks the collection menu calls to refresh or sort one list.
 */
package com.torveria.gl.callback;

public interface OnRefreshLibrary {
    void onreFresh();

    void sort();
}
