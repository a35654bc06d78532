package butterknife.c;

import android.view.View;

import butterknife.internal.Utils;

/**
 * Stand-in for butterknife-runtime's butterknife.internal.Utils, under the name the generated
 * binding uses. Hands on to butterknife-runtime.
 */
public final class g_2 {
    /** Finds a required view. */
    public static View a(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    /** Finds a required view as the given class. */
    public static <T> T c(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }
}
