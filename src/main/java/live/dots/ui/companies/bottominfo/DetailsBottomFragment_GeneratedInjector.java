package live.dots.ui.companies.bottominfo;

public interface DetailsBottomFragment_GeneratedInjector {
  /**
   * Implemented by the component to fill this bottom sheet's injected fields.
   */
  void injectDetailsBottomFragment(DetailsBottomFragment detailsBottomFragment);
}
