/*
 * Builds one Material Shapes set at class load: small and medium components get rounded corners,
 * and large ones get square corners.
 */
package unnamed;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material.Shapes;
import androidx.compose.ui.unit.Dp;

public abstract class AppShapes {
    public static final Shapes shapes;

    static {
        // One radius in dp feeds both rounded shapes, so changing it changes small and medium
        // together.
        float shapeCornerRadius = 4.0F;
        shapes = new Shapes(
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(shapeCornerRadius)),
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(shapeCornerRadius)),
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(0))
        );
    }
}
