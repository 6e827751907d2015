/*
 * Wraps the MediaPopupViewModel key module as a Dagger Factory: create always returns the same
 * instance, and get and the static provide both forward to KeyModule.provide, which returns true.
 */
package live.dots.ui.companies.details.media_popup;

import dagger.internal.Factory;

public final class MediaPopupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MediaPopupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MediaPopupViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Created lazily when create is first called, through JVM class initialization.
   */
  private static final class InstanceHolder {
    private static final MediaPopupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MediaPopupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
