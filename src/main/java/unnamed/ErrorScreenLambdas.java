/*
 * Single Compose lambda wrapping ErrorScreenContent, created once at class load and shared by
 * every use.
 */
package unnamed;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ErrorScreenLambdas {
    public static final ComposableLambda layoutLambda = ComposableLambdaKt.composableLambdaInstance(
            -991156183, false, ErrorScreenContent.INSTANCE
    );
}
