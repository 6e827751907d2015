/*
 * Injection hook that Hilt_CategoriesFragment.onAttach calls once, after super.onAttach.
 */
package live.dots.ui.companies.categories;

public interface CategoriesFragment_GeneratedInjector {
  void injectCategoriesFragment(CategoriesFragment categoriesFragment);
}
