/*
 * Four Compose lambdas for the payment screen, wrapping ScaffoldContent, FormContent,
 * FooterContent and DialogContent. Each is created once at class load with a fixed key and
 * tracking off, so every use shares the same instance.
 */
package unnamed;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class PaymentScreenLambdas {

    public static final ComposableLambda scaffoldLambda = ComposableLambdaKt.composableLambdaInstance(
            -1371545628, false, ScaffoldContent.INSTANCE
    );

    public static final ComposableLambda formLambda = ComposableLambdaKt.composableLambdaInstance(
            -1098120854, false, FormContent.INSTANCE
    );

    public static final ComposableLambda footerLambda = ComposableLambdaKt.composableLambdaInstance(
            -2103479423, false, FooterContent.INSTANCE
    );

    public static final ComposableLambda dialogLambda = ComposableLambdaKt.composableLambdaInstance(
            906043482, false, DialogContent.INSTANCE
    );

}
