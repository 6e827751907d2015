/*
 * The object AppComponent.of returns is cast to this in Hilt_BaseAddressFragment.onAttach, once,
 * to fill fields.
 */
package live.dots.ui.address.base;

public interface BaseAddressFragment_GeneratedInjector {
  void injectBaseAddressFragment(BaseAddressFragment baseAddressFragment);
}
