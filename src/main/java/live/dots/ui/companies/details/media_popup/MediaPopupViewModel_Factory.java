package live.dots.ui.companies.details.media_popup;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Written by hand in the place of the factory Hilt generates: builds MediaPopupViewModel from its providers.
 */
public final class MediaPopupViewModel_Factory implements Factory<MediaPopupViewModel> {
  public MediaPopupViewModel_Factory() {
  }

  @Override
  public MediaPopupViewModel get() {
    return newInstance();
  }

  public static MediaPopupViewModel_Factory create() {
    return new MediaPopupViewModel_Factory();
  }

  public static MediaPopupViewModel newInstance() {
    return new MediaPopupViewModel();
  }
}
