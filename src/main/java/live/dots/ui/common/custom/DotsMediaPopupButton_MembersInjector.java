/*
 * Writes the theme and image helpers straight into a DotsMediaPopupButton's fields, one static
 * setter per field.
 */
package live.dots.ui.common.custom;

import live.dots.utils.helpers.AppThemeHelper;
import live.dots.utils.helpers.ImageHelper;

/**
 * Fills DotsMediaPopupButton's injected fields; the component calls these from injectDotsMediaPopupButton.
 */
public final class DotsMediaPopupButton_MembersInjector {
  /**
   * Holds only static setters, so it is never instantiated.
   */
  private DotsMediaPopupButton_MembersInjector() {
  }

  public static void injectAppThemeHelper(DotsMediaPopupButton instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }

  public static void injectImageHelper(DotsMediaPopupButton instance, ImageHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }
}
