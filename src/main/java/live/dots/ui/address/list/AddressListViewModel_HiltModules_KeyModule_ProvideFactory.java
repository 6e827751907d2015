/*
 * Dagger factory for the KeyModule flag of AddressListViewModel. It hands out one shared instance
 * kept in InstanceHolder.
 */
package live.dots.ui.address.list;

import dagger.internal.Factory;

public final class AddressListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddressListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialised only on the first call, and the JVM makes that initialisation
    // thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddressListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AddressListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddressListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
