/*
 * Lets one component object fill the injected fields of the app's custom views, skeleton
 * placeholders and the rating view. Each inject method is a default method: it asks the helper
 * accessors for values and hands them to the matching *_MembersInjector, which assigns the view's
 * field. An implementer only has to supply appThemeHelper(), imageHelper() and currencyHelper(),
 * plus whatever the three dialog entry points declare. Hilt_CompanyRatingView casts
 * AppComponent.of(context) to CompanyRatingView_GeneratedInjector, and the component meets that
 * cast through this interface.
 */
package live.dots.ui.common;

import live.dots.ui.common.base.BaseDialogFragment;
import live.dots.ui.common.base.BaseImageDialogFragment;
import live.dots.ui.common.base.VerticalAlignedDialogFragment;
import live.dots.ui.common.custom.DotsAddressToolbar;
import live.dots.ui.common.custom.DotsAddressToolbar_GeneratedInjector;
import live.dots.ui.common.custom.DotsAddressToolbar_MembersInjector;
import live.dots.ui.common.custom.DotsBorderedButton;
import live.dots.ui.common.custom.DotsBorderedButton_GeneratedInjector;
import live.dots.ui.common.custom.DotsBorderedButton_MembersInjector;
import live.dots.ui.common.custom.DotsCashbackEditText;
import live.dots.ui.common.custom.DotsCashbackEditText_GeneratedInjector;
import live.dots.ui.common.custom.DotsCashbackEditText_MembersInjector;
import live.dots.ui.common.custom.DotsConfirmButton;
import live.dots.ui.common.custom.DotsConfirmButton_GeneratedInjector;
import live.dots.ui.common.custom.DotsConfirmButton_MembersInjector;
import live.dots.ui.common.custom.DotsCounter;
import live.dots.ui.common.custom.DotsCounter_GeneratedInjector;
import live.dots.ui.common.custom.DotsCounter_MembersInjector;
import live.dots.ui.common.custom.DotsDetailsButton;
import live.dots.ui.common.custom.DotsDetailsButton_GeneratedInjector;
import live.dots.ui.common.custom.DotsDetailsButton_MembersInjector;
import live.dots.ui.common.custom.DotsEditText;
import live.dots.ui.common.custom.DotsEditText_GeneratedInjector;
import live.dots.ui.common.custom.DotsEditText_MembersInjector;
import live.dots.ui.common.custom.DotsFilter;
import live.dots.ui.common.custom.DotsFilter_GeneratedInjector;
import live.dots.ui.common.custom.DotsFilter_MembersInjector;
import live.dots.ui.common.custom.DotsGeneralToolbar;
import live.dots.ui.common.custom.DotsGeneralToolbar_GeneratedInjector;
import live.dots.ui.common.custom.DotsGeneralToolbar_MembersInjector;
import live.dots.ui.common.custom.DotsImageEditText;
import live.dots.ui.common.custom.DotsImageEditText_GeneratedInjector;
import live.dots.ui.common.custom.DotsImageEditText_MembersInjector;
import live.dots.ui.common.custom.DotsMediaPopupButton;
import live.dots.ui.common.custom.DotsMediaPopupButton_GeneratedInjector;
import live.dots.ui.common.custom.DotsMediaPopupButton_MembersInjector;
import live.dots.ui.common.custom.DotsModifierCardCounter;
import live.dots.ui.common.custom.DotsModifierCardCounter_GeneratedInjector;
import live.dots.ui.common.custom.DotsModifierCardCounter_MembersInjector;
import live.dots.ui.common.custom.DotsModifierCounter;
import live.dots.ui.common.custom.DotsModifierCounter_GeneratedInjector;
import live.dots.ui.common.custom.DotsModifierCounter_MembersInjector;
import live.dots.ui.common.custom.DotsPriceButton;
import live.dots.ui.common.custom.DotsPriceButtonWithInformer;
import live.dots.ui.common.custom.DotsPriceButtonWithInformer_GeneratedInjector;
import live.dots.ui.common.custom.DotsPriceButtonWithInformer_MembersInjector;
import live.dots.ui.common.custom.DotsPriceButton_GeneratedInjector;
import live.dots.ui.common.custom.DotsPriceButton_MembersInjector;
import live.dots.ui.common.custom.DotsSocialMediaButton;
import live.dots.ui.common.custom.DotsSocialMediaButton_GeneratedInjector;
import live.dots.ui.common.custom.DotsSocialMediaButton_MembersInjector;
import live.dots.ui.common.custom.DotsTabLayout;
import live.dots.ui.common.custom.DotsTabLayout_GeneratedInjector;
import live.dots.ui.common.custom.DotsTabLayout_MembersInjector;
import live.dots.ui.common.custom.DotsTextView;
import live.dots.ui.common.custom.DotsTextView_GeneratedInjector;
import live.dots.ui.common.custom.DotsTextView_MembersInjector;
import live.dots.ui.common.custom.DotsTipVariant;
import live.dots.ui.common.custom.DotsTipVariant_GeneratedInjector;
import live.dots.ui.common.custom.DotsTipVariant_MembersInjector;
import live.dots.ui.common.custom.DotsVerticalCounter;
import live.dots.ui.common.custom.DotsVerticalCounter_GeneratedInjector;
import live.dots.ui.common.custom.DotsVerticalCounter_MembersInjector;
import live.dots.ui.common.custom.checkout.DotsInformerBlock;
import live.dots.ui.common.custom.checkout.DotsInformerBlock_GeneratedInjector;
import live.dots.ui.common.custom.checkout.DotsInformerBlock_MembersInjector;
import live.dots.ui.common.skeleton.CashbackTransactionSkeleton;
import live.dots.ui.common.skeleton.CashbackTransactionSkeleton_GeneratedInjector;
import live.dots.ui.common.skeleton.CashbackTransactionSkeleton_MembersInjector;
import live.dots.ui.common.skeleton.CashbackViewSkeleton;
import live.dots.ui.common.skeleton.CashbackViewSkeleton_GeneratedInjector;
import live.dots.ui.common.skeleton.CashbackViewSkeleton_MembersInjector;
import live.dots.ui.common.skeleton.DarkCircleFilterSkeleton;
import live.dots.ui.common.skeleton.DarkCircleFilterSkeleton_GeneratedInjector;
import live.dots.ui.common.skeleton.DarkCircleFilterSkeleton_MembersInjector;
import live.dots.ui.common.skeleton.DarkFilterSkeleton;
import live.dots.ui.common.skeleton.DarkFilterSkeleton_GeneratedInjector;
import live.dots.ui.common.skeleton.DarkFilterSkeleton_MembersInjector;
import live.dots.ui.common.skeleton.DarkImageSkeleton;
import live.dots.ui.common.skeleton.DarkImageSkeleton_GeneratedInjector;
import live.dots.ui.common.skeleton.DarkImageSkeleton_MembersInjector;
import live.dots.ui.common.skeleton.ItemSkeleton;
import live.dots.ui.common.skeleton.ItemSkeleton_GeneratedInjector;
import live.dots.ui.common.skeleton.ItemSkeleton_MembersInjector;
import live.dots.ui.common.skeleton.LightFilterSkeleton;
import live.dots.ui.common.skeleton.LightFilterSkeleton_GeneratedInjector;
import live.dots.ui.common.skeleton.LightFilterSkeleton_MembersInjector;
import live.dots.utils.helpers.AppThemeHelper;
import live.dots.utils.helpers.CurrencyHelper;
import live.dots.utils.helpers.ImageHelper;

/**
 * The shared UI parts' side of the application component: it fills the injected fields of the
 * app's custom views through their *_MembersInjector classes, as Dagger's generated component
 * does, and serves the dialogs' entry point. The component implements it and provides the
 * helpers below.
 */
public interface UiPartsComponent extends
    DotsBorderedButton_GeneratedInjector,
    DotsImageEditText_GeneratedInjector,
    DotsTabLayout_GeneratedInjector,
    DotsGeneralToolbar_GeneratedInjector,
    DotsCashbackEditText_GeneratedInjector,
    DotsSocialMediaButton_GeneratedInjector,
    DotsCounter_GeneratedInjector,
    DotsModifierCardCounter_GeneratedInjector,
    DotsModifierCounter_GeneratedInjector,
    DotsTipVariant_GeneratedInjector,
    DotsDetailsButton_GeneratedInjector,
    DotsAddressToolbar_GeneratedInjector,
    DotsFilter_GeneratedInjector,
    DotsConfirmButton_GeneratedInjector,
    DotsEditText_GeneratedInjector,
    DotsMediaPopupButton_GeneratedInjector,
    DotsPriceButton_GeneratedInjector,
    DotsPriceButtonWithInformer_GeneratedInjector,
    DotsVerticalCounter_GeneratedInjector,
    DotsInformerBlock_GeneratedInjector,
    LightFilterSkeleton_GeneratedInjector,
    DarkCircleFilterSkeleton_GeneratedInjector,
    ItemSkeleton_GeneratedInjector,
    DarkImageSkeleton_GeneratedInjector,
    DarkFilterSkeleton_GeneratedInjector,
    CashbackViewSkeleton_GeneratedInjector,
    CashbackTransactionSkeleton_GeneratedInjector,
    CompanyRatingView_GeneratedInjector,
    DotsTextView_GeneratedInjector,
    BaseDialogFragment.DialogServiceEntryPoint,
    VerticalAlignedDialogFragment.DialogServiceEntryPoint,
    BaseImageDialogFragment.DialogServiceEntryPoint {

  @Override
  AppThemeHelper appThemeHelper();

  /**
   * Used here only by DotsMediaPopupButton and DotsInformerBlock.
   */
  ImageHelper imageHelper();

  /**
   * Used here only by DotsPriceButton and DotsPriceButtonWithInformer, which take it besides the
   * theme helper.
   */
  CurrencyHelper currencyHelper();

  /**
   * The accessor is called on each injection and its result is not kept here, so a view gets
   * whatever the component hands out at that moment. A null from the accessor would be passed on
   * as is, because nothing in these methods checks it.
   */
  @Override
  default void injectDotsBorderedButton(DotsBorderedButton dotsBorderedButton) {
    // DotsBorderedButton_MembersInjector does nothing but assign this value to the view's field.
    DotsBorderedButton_MembersInjector.injectAppThemeHelper(dotsBorderedButton, appThemeHelper());
  }

  /**
   * These methods fill only the fields they name, so a new injected field on DotsImageEditText
   * stays unset through this method until a matching call is added here.
   */
  @Override
  default void injectDotsImageEditText(DotsImageEditText dotsImageEditText) {
    DotsImageEditText_MembersInjector.injectAppThemeHelper(dotsImageEditText, appThemeHelper());
  }

  /**
   * Every view from here down to DotsEditText takes only the theme helper, so its injection comes
   * down to one field assignment.
   */
  @Override
  default void injectDotsTabLayout(DotsTabLayout dotsTabLayout) {
    DotsTabLayout_MembersInjector.injectAppThemeHelper(dotsTabLayout, appThemeHelper());
  }

  @Override
  default void injectDotsGeneralToolbar(DotsGeneralToolbar dotsGeneralToolbar) {
    DotsGeneralToolbar_MembersInjector.injectAppThemeHelper(dotsGeneralToolbar, appThemeHelper());
  }

  @Override
  default void injectDotsCashbackEditText(DotsCashbackEditText dotsCashbackEditText) {
    DotsCashbackEditText_MembersInjector.injectAppThemeHelper(dotsCashbackEditText, appThemeHelper());
  }

  @Override
  default void injectDotsSocialMediaButton(DotsSocialMediaButton dotsSocialMediaButton) {
    DotsSocialMediaButton_MembersInjector.injectAppThemeHelper(dotsSocialMediaButton, appThemeHelper());
  }

  /**
   * DotsCounter reads this helper in its init block to colour its buttons and field, so this call
   * has to happen before that block runs.
   */
  @Override
  default void injectDotsCounter(DotsCounter dotsCounter) {
    DotsCounter_MembersInjector.injectAppThemeHelper(dotsCounter, appThemeHelper());
  }

  @Override
  default void injectDotsModifierCardCounter(DotsModifierCardCounter dotsModifierCardCounter) {
    DotsModifierCardCounter_MembersInjector.injectAppThemeHelper(dotsModifierCardCounter, appThemeHelper());
  }

  @Override
  default void injectDotsModifierCounter(DotsModifierCounter dotsModifierCounter) {
    DotsModifierCounter_MembersInjector.injectAppThemeHelper(dotsModifierCounter, appThemeHelper());
  }

  @Override
  default void injectDotsTipVariant(DotsTipVariant dotsTipVariant) {
    DotsTipVariant_MembersInjector.injectAppThemeHelper(dotsTipVariant, appThemeHelper());
  }

  @Override
  default void injectDotsDetailsButton(DotsDetailsButton dotsDetailsButton) {
    DotsDetailsButton_MembersInjector.injectAppThemeHelper(dotsDetailsButton, appThemeHelper());
  }

  /**
   * DotsAddressToolbar_MembersInjector writes the view's appThemeHelper field directly from
   * another class, so that field cannot be private.
   */
  @Override
  default void injectDotsAddressToolbar(DotsAddressToolbar dotsAddressToolbar) {
    DotsAddressToolbar_MembersInjector.injectAppThemeHelper(dotsAddressToolbar, appThemeHelper());
  }

  @Override
  default void injectDotsFilter(DotsFilter dotsFilter) {
    DotsFilter_MembersInjector.injectAppThemeHelper(dotsFilter, appThemeHelper());
  }

  @Override
  default void injectDotsConfirmButton(DotsConfirmButton dotsConfirmButton) {
    DotsConfirmButton_MembersInjector.injectAppThemeHelper(dotsConfirmButton, appThemeHelper());
  }

  @Override
  default void injectDotsEditText(DotsEditText dotsEditText) {
    DotsEditText_MembersInjector.injectAppThemeHelper(dotsEditText, appThemeHelper());
  }

  /**
   * Two fields are set one after the other. If imageHelper() throws, the view keeps the theme
   * helper but never gets the image helper.
   */
  @Override
  default void injectDotsMediaPopupButton(DotsMediaPopupButton dotsMediaPopupButton) {
    DotsMediaPopupButton_MembersInjector.injectAppThemeHelper(dotsMediaPopupButton, appThemeHelper());
    DotsMediaPopupButton_MembersInjector.injectImageHelper(dotsMediaPopupButton, imageHelper());
  }

  /**
   * The currency helper is set first, then the theme helper. Neither call here uses the other's
   * result.
   */
  @Override
  default void injectDotsPriceButton(DotsPriceButton dotsPriceButton) {
    DotsPriceButton_MembersInjector.injectCurrencyHelper(dotsPriceButton, currencyHelper());
    DotsPriceButton_MembersInjector.injectAppThemeHelper(dotsPriceButton, appThemeHelper());
  }

  /**
   * Takes the same pair as DotsPriceButton, in the same order. The two price views are filled by
   * separate methods, so a change to one does not carry over to the other.
   */
  @Override
  default void injectDotsPriceButtonWithInformer(DotsPriceButtonWithInformer dotsPriceButtonWithInformer) {
    DotsPriceButtonWithInformer_MembersInjector.injectCurrencyHelper(dotsPriceButtonWithInformer, currencyHelper());
    DotsPriceButtonWithInformer_MembersInjector.injectAppThemeHelper(dotsPriceButtonWithInformer, appThemeHelper());
  }

  @Override
  default void injectDotsVerticalCounter(DotsVerticalCounter dotsVerticalCounter) {
    DotsVerticalCounter_MembersInjector.injectAppThemeHelper(dotsVerticalCounter, appThemeHelper());
  }

  /**
   * Like DotsMediaPopupButton, this view takes the theme helper and then the image helper.
   */
  @Override
  default void injectDotsInformerBlock(DotsInformerBlock dotsInformerBlock) {
    DotsInformerBlock_MembersInjector.injectAppThemeHelper(dotsInformerBlock, appThemeHelper());
    DotsInformerBlock_MembersInjector.injectImageHelper(dotsInformerBlock, imageHelper());
  }

  /**
   * Every skeleton placeholder from here to CashbackTransactionSkeleton takes only the theme
   * helper.
   */
  @Override
  default void injectLightFilterSkeleton(LightFilterSkeleton lightFilterSkeleton) {
    LightFilterSkeleton_MembersInjector.injectAppThemeHelper(lightFilterSkeleton, appThemeHelper());
  }

  @Override
  default void injectDarkCircleFilterSkeleton(DarkCircleFilterSkeleton darkCircleFilterSkeleton) {
    DarkCircleFilterSkeleton_MembersInjector.injectAppThemeHelper(darkCircleFilterSkeleton, appThemeHelper());
  }

  @Override
  default void injectItemSkeleton(ItemSkeleton itemSkeleton) {
    ItemSkeleton_MembersInjector.injectAppThemeHelper(itemSkeleton, appThemeHelper());
  }

  @Override
  default void injectDarkImageSkeleton(DarkImageSkeleton darkImageSkeleton) {
    DarkImageSkeleton_MembersInjector.injectAppThemeHelper(darkImageSkeleton, appThemeHelper());
  }

  @Override
  default void injectDarkFilterSkeleton(DarkFilterSkeleton darkFilterSkeleton) {
    DarkFilterSkeleton_MembersInjector.injectAppThemeHelper(darkFilterSkeleton, appThemeHelper());
  }

  @Override
  default void injectCashbackViewSkeleton(CashbackViewSkeleton cashbackViewSkeleton) {
    CashbackViewSkeleton_MembersInjector.injectAppThemeHelper(cashbackViewSkeleton, appThemeHelper());
  }

  @Override
  default void injectCashbackTransactionSkeleton(CashbackTransactionSkeleton cashbackTransactionSkeleton) {
    CashbackTransactionSkeleton_MembersInjector.injectAppThemeHelper(cashbackTransactionSkeleton, appThemeHelper());
  }

  /**
   * Hilt_CompanyRatingView calls this from its constructor, so the field is set before
   * CompanyRatingView's own initializers run. CompanyRatingView_MembersInjector simply assigns the
   * value.
   */
  @Override
  default void injectCompanyRatingView(CompanyRatingView companyRatingView) {
    CompanyRatingView_MembersInjector.injectAppThemeHelper(companyRatingView, appThemeHelper());
  }

  /**
   * This is the last view injector. The three DialogServiceEntryPoint interfaces extended above
   * get no default method in this interface, so anything abstract they declare is left to the
   * implementing component.
   */
  @Override
  default void injectDotsTextView(DotsTextView dotsTextView) {
    DotsTextView_MembersInjector.injectAppThemeHelper(dotsTextView, appThemeHelper());
  }
}
