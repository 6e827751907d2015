/*
 * Hilt_MapFragment calls this on the application component, before super.onAttach.
 */
package live.dots.ui.map;

public interface MapFragment_GeneratedInjector {
  void injectMapFragment(MapFragment mapFragment);
}
