/*
 * Shared constants; TYPE names what an adapter lists.
 */
package com.torveria.gl.commons;

public class Constants {
    /**
     * What a BookmarkAdapter lists.
     */
    public enum TYPE {
        FAVORITE
    }
}
