/*
 * Two Compose lambdas wrapping HeaderContent and BodyContent. Each is created once at class load
 * with its own fixed key and tracking off, so every use shares one instance.
 */
package unnamed;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class InputFieldLambdas {
    public static final ComposableLambda headerLambda = ComposableLambdaKt.composableLambdaInstance(
            -832876113, false, HeaderContent.INSTANCE
    );

    public static final ComposableLambda bodyLambda = ComposableLambdaKt.composableLambdaInstance(
            1300898470, false, BodyContent.INSTANCE
    );
}
