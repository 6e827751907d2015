/*
 * Three Compose lambdas wrapping TitleContent, ButtonContent and IconContent. Each is built once
 * at class load around a shared singleton, with a fixed integer key and tracking turned off.
 */
package unnamed;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class DialogLambdas {
    public static final ComposableLambda titleLambda = ComposableLambdaKt.composableLambdaInstance(
            178262557, false, TitleContent.INSTANCE
    );
    public static final ComposableLambda buttonLambda = ComposableLambdaKt.composableLambdaInstance(
            -1313674274, false, ButtonContent.INSTANCE
    );
    public static final ComposableLambda iconLambda = ComposableLambdaKt.composableLambdaInstance(
            -2101095277, false, IconContent.INSTANCE
    );
}
