package live.dots.di;

import android.app.Application;
import android.content.Context;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Provider;

/**
 * Written by hand in the place of the component Hilt's processor generates: the one application
 * component. It holds a provider for every binding (singletons behind DoubleCheck), fills the
 * injected fields of each entry point through the *_MembersInjector classes, and builds view
 * models from their *_Factory classes.
 */
public final class AppComponent implements GeneratedComponent {
  private final Application application;

  private final Provider<Application> applicationProvider;

  private final Map<Class<?>, Provider<? extends ViewModel>> viewModelProviders = new HashMap<>();

  private final ViewModelProvider.Factory viewModelFactory = new ViewModelProvider.Factory() {
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
      Provider<? extends ViewModel> provider = viewModelProviders.get(modelClass);
      if (provider == null) {
        throw new IllegalArgumentException("No view model bound for " + modelClass.getName());
      }
      return (T) provider.get();
    }
  };

  public AppComponent(Application application) {
    this.application = application;
    this.applicationProvider = () -> application;
  }

  /** The component of the application that the context belongs to. */
  public static AppComponent of(Context context) {
    return (AppComponent) ((GeneratedComponentManager<?>) context.getApplicationContext()).generatedComponent();
  }

  public ViewModelProvider.Factory viewModelFactory() {
    return viewModelFactory;
  }
}
