/*
 * Reads a color resource, using ContextCompat on Android M and later and the older
 * Resources.getColor otherwise.
 */
package util;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class ColorUtils {

    public static int getColor(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, resId);
        } else {
            return context.getResources().getColor(resId);
        }
    }

}
