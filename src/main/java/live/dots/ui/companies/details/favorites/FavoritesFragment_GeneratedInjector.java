/*
 * Injection hook that Hilt_FavoritesFragment.onAttach calls once, before super.onAttach.
 */
package live.dots.ui.companies.details.favorites;

public interface FavoritesFragment_GeneratedInjector {
  void injectFavoritesFragment(FavoritesFragment favoritesFragment);
}
