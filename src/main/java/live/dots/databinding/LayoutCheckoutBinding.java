/*
 * Binds the checkout layout, whose root is a LinearLayout holding three recycler lists, four
 * custom edit fields, many LinearLayout sections and text views, an informer block and four
 * included sub-layouts. Both inflate overloads inflate the layout and pass the root to bind. bind
 * resolves fifty-seven children by ID in a fixed order and then calls the private constructor.
 * Each included sub-layout is wrapped in its own binding class, so its inner views are reached
 * through a nested binding field instead of a raw View. Binding either succeeds with every field
 * set or throws on the first missing ID.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.constraintlayout.widget.ConstraintLayout;
import live.dots.R;
import live.dots.ui.common.custom.DotsCashbackEditText;
import live.dots.ui.common.custom.checkout.DotsInformerBlock;
import live.dots.ui.common.custom.DotsEditText;

/**
 * View binding for R.layout.layout_checkout.
 */
public final class LayoutCheckoutBinding implements ViewBinding {
  /**
   * The same object that bind received, cast to LinearLayout; it is exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView deliveryRecyclerview;

  @NonNull
  public final ImageView freeDeliveryIcon;

  @NonNull
  public final LinearLayout hintContainer;

  /**
   * The only ConstraintLayout among the children. The declared type here must match the view's
   * class in the layout, or bind fails on assignment.
   */
  @NonNull
  public final ConstraintLayout hintProgressContainer;

  @NonNull
  public final ImageView imgCashback;

  /**
   * A custom cashback input type, distinct from the DotsEditText used by the change and promo code
   * fields; bind casts the found view to whichever class is declared here.
   */
  @NonNull
  public final DotsCashbackEditText inputCashback;

  @NonNull
  public final DotsEditText inputChange;

  @NonNull
  public final DotsEditText inputPromoCode;

  @NonNull
  public final DotsEditText inputPromoCodeApplied;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layoutCashback;

  @NonNull
  public final LinearLayout layoutCashbackInfo;

  @NonNull
  public final LinearLayout layoutCheckoutContainer;

  /**
   * First of seven layoutCheckout…Section fields. Each is a separate LinearLayout found by its own
   * ID, so callers address every section individually.
   */
  @NonNull
  public final LinearLayout layoutCheckoutDeliveryTimeSection;

  @NonNull
  public final LinearLayout layoutCheckoutInformerSection;

  @NonNull
  public final LinearLayout layoutCheckoutPaymentSection;

  @NonNull
  public final LinearLayout layoutCheckoutPricesSection;

  @NonNull
  public final LinearLayout layoutCheckoutPromoCodeSection;

  @NonNull
  public final LinearLayout layoutCheckoutTipsSection;

  @NonNull
  public final LinearLayout layoutCheckoutUserInfoSection;

  @NonNull
  public final LinearLayout layoutDelivery;

  @NonNull
  public final LinearLayout layoutDeliveryContainer;

  /**
   * Holds a nested binding rather than a View. bind finds the included root under
   * layout_edit_address and wraps it with LayoutCheckoutEditAddressBinding.bind, so the inner
   * views are reached through this object's own fields.
   */
  @NonNull
  public final LayoutCheckoutEditAddressBinding layoutEditAddress;

  @NonNull
  public final LinearLayout layoutPayment;

  @NonNull
  public final LinearLayout layoutPriceDelivery;

  @NonNull
  public final LinearLayout layoutPromo;

  @NonNull
  public final LinearLayout layoutPromocodeApplied;

  @NonNull
  public final LinearLayout layoutPromocodeApply;

  @NonNull
  public final LinearLayout layoutTimeDelivery;

  /**
   * Same pattern as layoutEditAddress: the view found under layout_tips_view is wrapped by
   * LayoutCheckoutTipsBinding.bind before being stored.
   */
  @NonNull
  public final LayoutCheckoutTipsBinding layoutTipsView;

  @NonNull
  public final RecyclerView paymentRecyclerview;

  @NonNull
  public final TextView textCashbackApply;

  @NonNull
  public final TextView textCashbackCancel;

  @NonNull
  public final TextView textCashbackTitle;

  @NonNull
  public final TextView textDeliveryPrice;

  @NonNull
  public final TextView textDeliveryPriceTitle;

  @NonNull
  public final TextView textDeliveryType;

  @NonNull
  public final TextView textHint;

  @NonNull
  public final TextView textOrderDate;

  @NonNull
  public final TextView textOrderTime;

  @NonNull
  public final TextView textPayment;

  @NonNull
  public final TextView textPaymentMethod;

  @NonNull
  public final TextView textPromoCode;

  @NonNull
  public final TextView textPromocodeApply;

  @NonNull
  public final TextView textPromocodeCancel;

  @NonNull
  public final TextView textTimeDelivery;

  @NonNull
  public final TextView textTips;

  @NonNull
  public final TextView textUserData;

  @NonNull
  public final RecyclerView timeRecyclerview;

  /**
   * This field and the seven after it come after timeRecyclerview, which ends the otherwise
   * alphabetical run. They keep that tail position consistently in the field list, the constructor
   * parameters, the lookups and the final constructor call.
   */
  @NonNull
  public final LinearLayout layoutDate;

  @NonNull
  public final LinearLayout layoutDeliveryTime;

  @NonNull
  public final LayoutSummaryBinding layoutSummary;

  @NonNull
  public final LinearLayout layoutTime;

  /**
   * The type and the ID differ in name. The only link between them is the bind call that wraps the
   * view found under layout_user_info with LayoutUserDataBinding.
   */
  @NonNull
  public final LayoutUserDataBinding layoutUserInfo;

  @NonNull
  public final DotsInformerBlock madeInTimeInformer;

  @NonNull
  public final TextView subtextCashback;

  @NonNull
  public final TextView textCashback;

  /**
   * The constructor is positional and private, and bind passes views in exactly this parameter
   * order. Many neighbours share a type, so a swapped argument compiles yet stores the wrong view.
   * For example, exchanging layoutDate and layoutDeliveryTime, both LinearLayout, would not be
   * caught by the compiler.
   */
  private LayoutCheckoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView deliveryRecyclerview, @NonNull ImageView freeDeliveryIcon,
      @NonNull LinearLayout hintContainer, @NonNull ConstraintLayout hintProgressContainer,
      @NonNull ImageView imgCashback, @NonNull DotsCashbackEditText inputCashback,
      @NonNull DotsEditText inputChange, @NonNull DotsEditText inputPromoCode,
      @NonNull DotsEditText inputPromoCodeApplied, @NonNull LinearLayout layout,
      @NonNull LinearLayout layoutCashback, @NonNull LinearLayout layoutCashbackInfo,
      @NonNull LinearLayout layoutCheckoutContainer,
      @NonNull LinearLayout layoutCheckoutDeliveryTimeSection,
      @NonNull LinearLayout layoutCheckoutInformerSection,
      @NonNull LinearLayout layoutCheckoutPaymentSection,
      @NonNull LinearLayout layoutCheckoutPricesSection,
      @NonNull LinearLayout layoutCheckoutPromoCodeSection,
      @NonNull LinearLayout layoutCheckoutTipsSection,
      @NonNull LinearLayout layoutCheckoutUserInfoSection, @NonNull LinearLayout layoutDelivery,
      @NonNull LinearLayout layoutDeliveryContainer,
      @NonNull LayoutCheckoutEditAddressBinding layoutEditAddress,
      @NonNull LinearLayout layoutPayment, @NonNull LinearLayout layoutPriceDelivery,
      @NonNull LinearLayout layoutPromo, @NonNull LinearLayout layoutPromocodeApplied,
      @NonNull LinearLayout layoutPromocodeApply, @NonNull LinearLayout layoutTimeDelivery,
      @NonNull LayoutCheckoutTipsBinding layoutTipsView, @NonNull RecyclerView paymentRecyclerview,
      @NonNull TextView textCashbackApply, @NonNull TextView textCashbackCancel,
      @NonNull TextView textCashbackTitle, @NonNull TextView textDeliveryPrice,
      @NonNull TextView textDeliveryPriceTitle, @NonNull TextView textDeliveryType,
      @NonNull TextView textHint, @NonNull TextView textOrderDate, @NonNull TextView textOrderTime,
      @NonNull TextView textPayment, @NonNull TextView textPaymentMethod,
      @NonNull TextView textPromoCode, @NonNull TextView textPromocodeApply,
      @NonNull TextView textPromocodeCancel, @NonNull TextView textTimeDelivery,
      @NonNull TextView textTips, @NonNull TextView textUserData,
      @NonNull RecyclerView timeRecyclerview, @NonNull LinearLayout layoutDate, @NonNull LinearLayout layoutDeliveryTime, @NonNull LayoutSummaryBinding layoutSummary, @NonNull LinearLayout layoutTime, @NonNull LayoutUserDataBinding layoutUserInfo, @NonNull DotsInformerBlock madeInTimeInformer, @NonNull TextView subtextCashback, @NonNull TextView textCashback) {
    // Assignment order differs from parameter order but has no effect, since each final field is
    // set exactly once before the constructor returns.
    this.layoutDate = layoutDate;
    this.layoutDeliveryTime = layoutDeliveryTime;
    this.layoutSummary = layoutSummary;
    this.layoutTime = layoutTime;
    this.layoutUserInfo = layoutUserInfo;
    this.madeInTimeInformer = madeInTimeInformer;
    this.subtextCashback = subtextCashback;
    this.textCashback = textCashback;
    this.rootView = rootView;
    this.deliveryRecyclerview = deliveryRecyclerview;
    this.freeDeliveryIcon = freeDeliveryIcon;
    this.hintContainer = hintContainer;
    this.hintProgressContainer = hintProgressContainer;
    this.imgCashback = imgCashback;
    this.inputCashback = inputCashback;
    this.inputChange = inputChange;
    this.inputPromoCode = inputPromoCode;
    this.inputPromoCodeApplied = inputPromoCodeApplied;
    this.layout = layout;
    this.layoutCashback = layoutCashback;
    this.layoutCashbackInfo = layoutCashbackInfo;
    this.layoutCheckoutContainer = layoutCheckoutContainer;
    this.layoutCheckoutDeliveryTimeSection = layoutCheckoutDeliveryTimeSection;
    this.layoutCheckoutInformerSection = layoutCheckoutInformerSection;
    this.layoutCheckoutPaymentSection = layoutCheckoutPaymentSection;
    this.layoutCheckoutPricesSection = layoutCheckoutPricesSection;
    this.layoutCheckoutPromoCodeSection = layoutCheckoutPromoCodeSection;
    this.layoutCheckoutTipsSection = layoutCheckoutTipsSection;
    this.layoutCheckoutUserInfoSection = layoutCheckoutUserInfoSection;
    this.layoutDelivery = layoutDelivery;
    this.layoutDeliveryContainer = layoutDeliveryContainer;
    this.layoutEditAddress = layoutEditAddress;
    this.layoutPayment = layoutPayment;
    this.layoutPriceDelivery = layoutPriceDelivery;
    this.layoutPromo = layoutPromo;
    this.layoutPromocodeApplied = layoutPromocodeApplied;
    this.layoutPromocodeApply = layoutPromocodeApply;
    this.layoutTimeDelivery = layoutTimeDelivery;
    this.layoutTipsView = layoutTipsView;
    this.paymentRecyclerview = paymentRecyclerview;
    this.textCashbackApply = textCashbackApply;
    this.textCashbackCancel = textCashbackCancel;
    this.textCashbackTitle = textCashbackTitle;
    this.textDeliveryPrice = textDeliveryPrice;
    this.textDeliveryPriceTitle = textDeliveryPriceTitle;
    this.textDeliveryType = textDeliveryType;
    this.textHint = textHint;
    this.textOrderDate = textOrderDate;
    this.textOrderTime = textOrderTime;
    this.textPayment = textPayment;
    this.textPaymentMethod = textPaymentMethod;
    this.textPromoCode = textPromoCode;
    this.textPromocodeApply = textPromocodeApply;
    this.textPromocodeCancel = textPromocodeCancel;
    this.textTimeDelivery = textTimeDelivery;
    this.textTips = textTips;
    this.textUserData = textUserData;
    this.timeRecyclerview = timeRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows ViewBinding's View return type to LinearLayout, so callers can use the root without
    // a cast.
    return rootView;
  }

  @NonNull
  public static LayoutCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed to false whatever attachToParent says. With false, inflate
    // returns the layout's own root rather than parent, which is the view bind needs; parent only
    // lends its layout parameters.
    View root = inflater.inflate(R.layout.layout_checkout, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws here, so that combination is not supported.
      parent.addView(root);
    }
    // Attaching happens before bind, so if bind throws, the inflated root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutCheckoutBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the failure path can report which ID came back null.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null; only that ID is reported, even
      // if later ones are missing too.
      id = R.id.delivery_recyclerview;
      RecyclerView deliveryRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (deliveryRecyclerview == null) {
        break missingId;
      }

      id = R.id.free_delivery_icon;
      ImageView freeDeliveryIcon = ViewBindings.findChildViewById(rootView, id);
      if (freeDeliveryIcon == null) {
        break missingId;
      }

      id = R.id.hint_container;
      LinearLayout hintContainer = ViewBindings.findChildViewById(rootView, id);
      if (hintContainer == null) {
        break missingId;
      }

      id = R.id.hint_progress_container;
      // The generic lookup result is cast to the declared type on assignment. A view with this ID
      // but another class throws a ClassCastException, not the missing-ID error.
      ConstraintLayout hintProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (hintProgressContainer == null) {
        break missingId;
      }

      id = R.id.img_cashback;
      ImageView imgCashback = ViewBindings.findChildViewById(rootView, id);
      if (imgCashback == null) {
        break missingId;
      }

      id = R.id.input_cashback;
      DotsCashbackEditText inputCashback = ViewBindings.findChildViewById(rootView, id);
      if (inputCashback == null) {
        break missingId;
      }

      id = R.id.input_change;
      DotsEditText inputChange = ViewBindings.findChildViewById(rootView, id);
      if (inputChange == null) {
        break missingId;
      }

      id = R.id.input_promo_code;
      DotsEditText inputPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (inputPromoCode == null) {
        break missingId;
      }

      id = R.id.input_promo_code_applied;
      DotsEditText inputPromoCodeApplied = ViewBindings.findChildViewById(rootView, id);
      if (inputPromoCodeApplied == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout_cashback;
      LinearLayout layoutCashback = ViewBindings.findChildViewById(rootView, id);
      if (layoutCashback == null) {
        break missingId;
      }

      id = R.id.layout_cashback_info;
      LinearLayout layoutCashbackInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutCashbackInfo == null) {
        break missingId;
      }

      id = R.id.layout_checkout_container;
      LinearLayout layoutCheckoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckoutContainer == null) {
        break missingId;
      }

      id = R.id.layout_checkout_delivery_time_section;
      LinearLayout layoutCheckoutDeliveryTimeSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckoutDeliveryTimeSection == null) {
        break missingId;
      }

      id = R.id.layout_checkout_informer_section;
      LinearLayout layoutCheckoutInformerSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckoutInformerSection == null) {
        break missingId;
      }

      id = R.id.layout_checkout_payment_section;
      LinearLayout layoutCheckoutPaymentSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckoutPaymentSection == null) {
        break missingId;
      }

      id = R.id.layout_checkout_prices_section;
      LinearLayout layoutCheckoutPricesSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckoutPricesSection == null) {
        break missingId;
      }

      id = R.id.layout_checkout_promo_code_section;
      LinearLayout layoutCheckoutPromoCodeSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckoutPromoCodeSection == null) {
        break missingId;
      }

      id = R.id.layout_checkout_tips_section;
      LinearLayout layoutCheckoutTipsSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckoutTipsSection == null) {
        break missingId;
      }

      id = R.id.layout_checkout_user_info_section;
      LinearLayout layoutCheckoutUserInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckoutUserInfoSection == null) {
        break missingId;
      }

      id = R.id.layout_delivery;
      LinearLayout layoutDelivery = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelivery == null) {
        break missingId;
      }

      id = R.id.layout_delivery_container;
      LinearLayout layoutDeliveryContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeliveryContainer == null) {
        break missingId;
      }

      id = R.id.layout_edit_address;
      // Fetched as a plain View because only its presence matters here; its inner views are
      // resolved by the nested binding below.
      View layoutEditAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditAddress == null) {
        break missingId;
      }
      // Any exception thrown inside this nested call propagates out of it directly and bypasses
      // the missingId label, which only catches breaks. In that case id still names
      // layout_edit_address but is never read.
      LayoutCheckoutEditAddressBinding binding_layoutEditAddress = LayoutCheckoutEditAddressBinding.bind(layoutEditAddress);

      id = R.id.layout_payment;
      LinearLayout layoutPayment = ViewBindings.findChildViewById(rootView, id);
      if (layoutPayment == null) {
        break missingId;
      }

      id = R.id.layout_price_delivery;
      LinearLayout layoutPriceDelivery = ViewBindings.findChildViewById(rootView, id);
      if (layoutPriceDelivery == null) {
        break missingId;
      }

      id = R.id.layout_promo;
      LinearLayout layoutPromo = ViewBindings.findChildViewById(rootView, id);
      if (layoutPromo == null) {
        break missingId;
      }

      id = R.id.layout_promocode_applied;
      LinearLayout layoutPromocodeApplied = ViewBindings.findChildViewById(rootView, id);
      if (layoutPromocodeApplied == null) {
        break missingId;
      }

      id = R.id.layout_promocode_apply;
      LinearLayout layoutPromocodeApply = ViewBindings.findChildViewById(rootView, id);
      if (layoutPromocodeApply == null) {
        break missingId;
      }

      id = R.id.layout_time_delivery;
      LinearLayout layoutTimeDelivery = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimeDelivery == null) {
        break missingId;
      }

      id = R.id.layout_tips_view;
      // Like layoutEditAddress, this child is checked for presence as a plain View before being
      // wrapped.
      View layoutTipsView = ViewBindings.findChildViewById(rootView, id);
      if (layoutTipsView == null) {
        break missingId;
      }
      // Runs only after the view was found, so the nested bind never receives null from this path.
      LayoutCheckoutTipsBinding binding_layoutTipsView = LayoutCheckoutTipsBinding.bind(layoutTipsView);

      id = R.id.payment_recyclerview;
      RecyclerView paymentRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (paymentRecyclerview == null) {
        break missingId;
      }

      id = R.id.text_cashback_apply;
      TextView textCashbackApply = ViewBindings.findChildViewById(rootView, id);
      if (textCashbackApply == null) {
        break missingId;
      }

      id = R.id.text_cashback_cancel;
      TextView textCashbackCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCashbackCancel == null) {
        break missingId;
      }

      id = R.id.text_cashback_title;
      TextView textCashbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCashbackTitle == null) {
        break missingId;
      }

      id = R.id.text_delivery_price;
      TextView textDeliveryPrice = ViewBindings.findChildViewById(rootView, id);
      if (textDeliveryPrice == null) {
        break missingId;
      }

      id = R.id.text_delivery_price_title;
      TextView textDeliveryPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDeliveryPriceTitle == null) {
        break missingId;
      }

      id = R.id.text_delivery_type;
      TextView textDeliveryType = ViewBindings.findChildViewById(rootView, id);
      if (textDeliveryType == null) {
        break missingId;
      }

      id = R.id.text_hint;
      TextView textHint = ViewBindings.findChildViewById(rootView, id);
      if (textHint == null) {
        break missingId;
      }

      id = R.id.text_order_date;
      TextView textOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (textOrderDate == null) {
        break missingId;
      }

      id = R.id.text_order_time;
      TextView textOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (textOrderTime == null) {
        break missingId;
      }

      id = R.id.text_payment;
      TextView textPayment = ViewBindings.findChildViewById(rootView, id);
      if (textPayment == null) {
        break missingId;
      }

      id = R.id.text_payment_method;
      TextView textPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (textPaymentMethod == null) {
        break missingId;
      }

      id = R.id.text_promo_code;
      TextView textPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (textPromoCode == null) {
        break missingId;
      }

      id = R.id.text_promocode_apply;
      TextView textPromocodeApply = ViewBindings.findChildViewById(rootView, id);
      if (textPromocodeApply == null) {
        break missingId;
      }

      id = R.id.text_promocode_cancel;
      TextView textPromocodeCancel = ViewBindings.findChildViewById(rootView, id);
      if (textPromocodeCancel == null) {
        break missingId;
      }

      id = R.id.text_time_delivery;
      TextView textTimeDelivery = ViewBindings.findChildViewById(rootView, id);
      if (textTimeDelivery == null) {
        break missingId;
      }

      id = R.id.text_tips;
      TextView textTips = ViewBindings.findChildViewById(rootView, id);
      if (textTips == null) {
        break missingId;
      }

      id = R.id.text_user_data;
      TextView textUserData = ViewBindings.findChildViewById(rootView, id);
      if (textUserData == null) {
        break missingId;
      }

      id = R.id.time_recyclerview;
      RecyclerView timeRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (timeRecyclerview == null) {
        break missingId;
      }

      // The trailing group starts here. Its lookup order mirrors the tail of the constructor so
      // the final call can pass these views positionally.
      id = R.id.layout_date;
      LinearLayout layoutDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutDate == null) {
        break missingId;
      }

      id = R.id.layout_delivery_time;
      LinearLayout layoutDeliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeliveryTime == null) {
        break missingId;
      }

      id = R.id.layout_summary;
      View layoutSummary = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummary == null) {
        break missingId;
      }
      // The summary sub-layout is wrapped the same way as the edit-address and tips ones, and the
      // binding, not the View, is what gets stored.
      LayoutSummaryBinding binding_layoutSummary = LayoutSummaryBinding.bind(layoutSummary);

      id = R.id.layout_time;
      LinearLayout layoutTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTime == null) {
        break missingId;
      }

      id = R.id.layout_user_info;
      View layoutUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserInfo == null) {
        break missingId;
      }
      // The last of the four nested wraps. Any failure inside it propagates from this call rather
      // than through the break path.
      LayoutUserDataBinding binding_layoutUserInfo = LayoutUserDataBinding.bind(layoutUserInfo);

      id = R.id.made_in_time_informer;
      DotsInformerBlock madeInTimeInformer = ViewBindings.findChildViewById(rootView, id);
      if (madeInTimeInformer == null) {
        break missingId;
      }

      id = R.id.subtext_cashback;
      TextView subtextCashback = ViewBindings.findChildViewById(rootView, id);
      if (subtextCashback == null) {
        break missingId;
      }

      id = R.id.text_cashback;
      TextView textCashback = ViewBindings.findChildViewById(rootView, id);
      if (textCashback == null) {
        break missingId;
      }

      // All fifty-seven lookups passed. The root cast to LinearLayout is the last check, and the
      // four included layouts are passed as their nested bindings, not as raw Views.
      return new LayoutCheckoutBinding((LinearLayout) rootView, deliveryRecyclerview,
          freeDeliveryIcon, hintContainer, hintProgressContainer, imgCashback, inputCashback,
          inputChange, inputPromoCode, inputPromoCodeApplied, layout, layoutCashback,
          layoutCashbackInfo, layoutCheckoutContainer, layoutCheckoutDeliveryTimeSection,
          layoutCheckoutInformerSection, layoutCheckoutPaymentSection, layoutCheckoutPricesSection,
          layoutCheckoutPromoCodeSection, layoutCheckoutTipsSection, layoutCheckoutUserInfoSection,
          layoutDelivery, layoutDeliveryContainer, binding_layoutEditAddress, layoutPayment,
          layoutPriceDelivery, layoutPromo, layoutPromocodeApplied, layoutPromocodeApply,
          layoutTimeDelivery, binding_layoutTipsView, paymentRecyclerview, textCashbackApply,
          textCashbackCancel, textCashbackTitle, textDeliveryPrice, textDeliveryPriceTitle,
          textDeliveryType, textHint, textOrderDate, textOrderTime, textPayment, textPaymentMethod,
          textPromoCode, textPromocodeApply, textPromocodeCancel, textTimeDelivery, textTips,
          textUserData, timeRecyclerview, layoutDate, layoutDeliveryTime, binding_layoutSummary, layoutTime, binding_layoutUserInfo, madeInTimeInformer, subtextCashback, textCashback);
    }
    // For example, if free_delivery_icon and text_hint are both absent, id still holds
    // free_delivery_icon, because the block was left at that check. getResourceName renders it in
    // package:id/free_delivery_icon form.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so a caller that wants to handle it must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
