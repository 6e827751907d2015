/*
 * Injection hook that Hilt_ItemBottomFragment.onAttach calls once, before super.onAttach.
 */
package live.dots.ui.companies.bottominfo.item;

public interface ItemBottomFragment_GeneratedInjector {
  void injectItemBottomFragment(ItemBottomFragment itemBottomFragment);
}
