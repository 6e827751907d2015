package live.dots.data;

public interface FcmMessagingService_GeneratedInjector {
  /**
   * Implemented by the component to fill this service's injected fields.
   */
  void injectFcmMessagingService(FcmMessagingService fcmMessagingService);
}
