package live.dots.ui.companies.bottominfo.filters;

public interface FiltersBottomFragment_GeneratedInjector {
  /**
   * Implemented by the component to fill this bottom sheet's injected fields.
   */
  void injectFiltersBottomFragment(FiltersBottomFragment filtersBottomFragment);
}
