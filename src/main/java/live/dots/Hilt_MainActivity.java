package live.dots;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of Hilt's generated base: view models asked for by the activity, or
 * by a fragment through activityViewModels(), come from the application component's factory.
 */
public abstract class Hilt_MainActivity extends AppCompatActivity {
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return AppComponent.of(this).viewModelFactory();
  }
}
