/*
 * AppComponent.of(context) is cast to this; Hilt_CourierTrackingFragment calls it once, after
 * super.onAttach.
 */
package live.dots.ui.orders.tracking;

public interface CourierTrackingFragment_GeneratedInjector {
  void injectCourierTrackingFragment(CourierTrackingFragment courierTrackingFragment);
}
