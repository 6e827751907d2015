/*
 * Exposes the constant true from AboutViewModel_HiltModules.KeyModule.provide as a
 * Factory<Boolean>. Because the value never changes, create returns one shared instance held in a
 * nested class.
 */
package live.dots.ui.about;

import dagger.internal.Factory;

public final class AboutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AboutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AboutViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM runs this class's initializer once, on first use, so every create() call returns the
   * same object.
   */
  private static final class InstanceHolder {
    private static final AboutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AboutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
