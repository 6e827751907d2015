/*
 * Hilt_AddressListFragment casts the application component to this on first attach, before
 * super.onAttach.
 */
package live.dots.ui.address.list;

public interface AddressListFragment_GeneratedInjector {
  void injectAddressListFragment(AddressListFragment addressListFragment);
}
