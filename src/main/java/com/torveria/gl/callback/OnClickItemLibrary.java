/*
 * Callback for a tap on a library item, given by its position.
 */
package com.torveria.gl.callback;

public interface OnClickItemLibrary {
    void onClickItemLibrary(int position);
}
