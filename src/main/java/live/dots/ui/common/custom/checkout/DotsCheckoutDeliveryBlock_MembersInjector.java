/*
 * Holds static setters that write DotsCheckoutDeliveryBlock's two injected helpers straight into
 * its fields, so those fields must stay visible within this package.
 */
package live.dots.ui.common.custom.checkout;

import live.dots.utils.helpers.AppThemeHelper;
import live.dots.utils.helpers.ImageHelper;

/**
 * Fills DotsCheckoutDeliveryBlock's injected fields; the component calls these from injectDotsCheckoutDeliveryBlock.
 */
public final class DotsCheckoutDeliveryBlock_MembersInjector {
  /**
   * No instance is needed, since every member is static.
   */
  private DotsCheckoutDeliveryBlock_MembersInjector() {
  }

  public static void injectAppThemeHelper(DotsCheckoutDeliveryBlock instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }

  public static void injectImageHelper(DotsCheckoutDeliveryBlock instance, ImageHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }
}
