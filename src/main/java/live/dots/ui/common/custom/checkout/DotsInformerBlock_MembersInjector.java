/*
 * Holds static setters that write DotsInformerBlock's two injected helpers directly into its
 * fields, so those fields cannot be private.
 */
package live.dots.ui.common.custom.checkout;

import live.dots.utils.helpers.AppThemeHelper;
import live.dots.utils.helpers.ImageHelper;

/**
 * Fills DotsInformerBlock's injected fields; the component calls these from injectDotsInformerBlock.
 */
public final class DotsInformerBlock_MembersInjector {
  /**
   * Private constructor, since the class only groups static setters.
   */
  private DotsInformerBlock_MembersInjector() {
  }

  public static void injectAppThemeHelper(DotsInformerBlock instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }

  public static void injectImageHelper(DotsInformerBlock instance, ImageHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }
}
