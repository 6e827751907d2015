/*
 * Hilt_CityListFragment casts the application component to this on first attach, before
 * super.onAttach.
 */
package live.dots.ui.city;

public interface CityListFragment_GeneratedInjector {
  void injectCityListFragment(CityListFragment cityListFragment);
}
