/*
 * Converts dp and sp sizes to pixels using the display metrics of the given resources.
 */
package app.openconnect.util;

import android.content.res.Resources;

public final class Utils {
    private Utils() { }

    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // At density 1.5, 10 dp returns 15.5, because 0.5 is added.
        return  (dp * scale + 0.5f);
    }

    public static float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        // scaledDensity also follows the user's font-size setting.
        return sp * scale;
    }
}
