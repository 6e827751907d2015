package live.dots.data;

import com.google.firebase.messaging.FirebaseMessagingService;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint service
 * FcmMessagingService: it fills the service's injected fields when the system creates it.
 */
public abstract class Hilt_FcmMessagingService extends FirebaseMessagingService {
  private boolean injected;

  @Override
  public void onCreate() {
    if (!injected) {
      injected = true;
      ((FcmMessagingService_GeneratedInjector) AppComponent.of(this)).injectFcmMessagingService(UnsafeCasts.<FcmMessagingService>unsafeCast(this));
    }
    super.onCreate();
  }
}
