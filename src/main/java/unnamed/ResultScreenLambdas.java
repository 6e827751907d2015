package unnamed;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Both lambdas are created once at class load; each key is paired with one content object.
 */
public abstract class ResultScreenLambdas {

    public static final ComposableLambda cardLambda = ComposableLambdaKt.composableLambdaInstance(
            -1970523397, false, CardContent.INSTANCE
    );

    public static final ComposableLambda summaryLambda = ComposableLambdaKt.composableLambdaInstance(
            1824263629, false, SummaryContent.INSTANCE
    );

}
