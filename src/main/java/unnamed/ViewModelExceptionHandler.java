/*
 * Coroutine exception handler tied to a view model. It prints each uncaught coroutine exception's
 * stack trace, then offers the exception to the view model's error flow.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelExtKt;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ViewModelExceptionHandler
        extends AbstractCoroutineContextElement
        implements CoroutineExceptionHandler {

    public final ViewModel viewModel;

    public ViewModelExceptionHandler(CoroutineExceptionHandler.Key key,
                                     ViewModel viewModel) {
        // The coroutine context uses the key passed here to look up this element.
        super(key);
        this.viewModel = viewModel;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        exception.printStackTrace();

        // tryEmit is used because handleException is not a suspending function, so it can't wait
        // on the flow. Its result is not checked.
        ViewModelExtKt.get_errorFlow(viewModel).tryEmit(exception);
    }
}
