/*
 * Converts pixels to dp using the system display density, truncating the result: 100 px at density
 * 2.75 gives 36.
 */
package unnamed;

import android.content.res.Resources;

public abstract class DensityUtils {
    public static final int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }
}
