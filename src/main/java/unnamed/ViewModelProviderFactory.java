/*
 * Factory that builds a new PaymentViewModelImpl from the app module's context on each get().
 * PaymentComponent wraps it in DoubleCheck, so there it is built only once.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModelProviderFactory implements Factory {

    public final AppModule module;

    public ViewModelProviderFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public ViewModelImpl get() {
        AppModule appModule = module;
        return (ViewModelImpl) Preconditions.checkNotNullFromProvides(new PaymentViewModelImpl(appModule.context));
    }

}
