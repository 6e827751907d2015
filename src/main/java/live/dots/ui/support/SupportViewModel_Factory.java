/*
 * Builds SupportViewModel for injection: get takes an AddressRepository from the provider and
 * passes it to newInstance.
 */
package live.dots.ui.support;

import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.repository.AddressRepository;

public final class SupportViewModel_Factory implements Factory<SupportViewModel> {
  private final Provider<AddressRepository> addressRepositoryProvider;

  public SupportViewModel_Factory(Provider<AddressRepository> addressRepositoryProvider) {
    this.addressRepositoryProvider = addressRepositoryProvider;
  }

  @Override
  public SupportViewModel get() {
    // The provider is read on each call, so every get builds a new view model.
    return newInstance(addressRepositoryProvider.get());
  }

  /**
   * Static entry point that wraps the provider in a factory without resolving it.
   */
  public static SupportViewModel_Factory create(Provider<AddressRepository> addressRepositoryProvider) {
    return new SupportViewModel_Factory(addressRepositoryProvider);
  }

  public static SupportViewModel newInstance(AddressRepository addressRepository) {
    return new SupportViewModel(addressRepository);
  }
}
