package live.dots;

import android.app.Application;
import dagger.hilt.internal.GeneratedComponentManager;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the class Hilt's processor generates for App: it creates the one
 * application component on first use and hands it to every injection point.
 */
public abstract class Hilt_App extends Application implements GeneratedComponentManager<Object> {
  private volatile AppComponent component;

  @Override
  public final Object generatedComponent() {
    if (component == null) {
      synchronized (this) {
        if (component == null) {
          component = new AppComponent(this);
        }
      }
    }
    return component;
  }
}
