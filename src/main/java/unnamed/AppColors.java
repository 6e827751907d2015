/*
 * Holds the SDK's screen colors as Compose color values packed into longs. The getters return the
 * same static fields, and all four values are fixed once the class initialises.
 */
package unnamed;

import androidx.compose.ui.graphics.ColorKt;

public abstract class AppColors {
    public static final long getErrorColor() {
        return errorColor;
    }

    public static final long getAccentColor() {
        return accentColor;
    }

    public static final long getSecondaryColor() {
        return secondaryColor;
    }

    public static final long getBackgroundColor() {
        return backgroundColor;
    }

    public static final long backgroundColor = ColorKt.Color(0xFFF6F6F6L);

    public static final long errorColor;

    public static final long secondaryColor;

    public static final long accentColor;

    static {
        ColorKt.Color(0xFFFF0000L);
        // These three are assigned in the static block, which runs after backgroundColor's
        // initializer, so every getter sees a set value.
        errorColor = ColorKt.Color(0xFFDD0000L);
        secondaryColor = ColorKt.Color(0xFF8D8D8DL);
        accentColor = ColorKt.Color(0xFF673AB7L);
    }

}
