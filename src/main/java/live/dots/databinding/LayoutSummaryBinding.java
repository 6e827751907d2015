/*
 * Wraps the order summary layout, which holds priced rows for delivery, promo, cashback, service
 * fee, taxes and tips, plus bill and total sections. `inflate` builds `R.layout.layout_summary`
 * and passes the root to `bind`. `bind` resolves 25 children by id in a fixed sequence and also
 * casts the root to `LinearLayout` for both `rootView` and `layoutSummary`. The first id that
 * cannot be found ends the sequence with a `NullPointerException` carrying its resource name, so a
 * returned holder never has a null field. Every field is final, so a holder keeps the same views
 * for its whole life.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;
import live.dots.ui.common.custom.DotsTextView;

public final class LayoutSummaryBinding implements ViewBinding {
  /**
   * The inflated root, returned by `getRoot`; it is the same object as `layoutSummary`.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * `billBlock`, `deliveryBlock` and `totalBlock` are `CoordinatorLayout` sections found by the
   * ids `bill_block`, `delivery_block` and `total_block`. Like every other field, each one is
   * required: if it is absent from the layout, `bind` fails.
   */
  @NonNull
  public final CoordinatorLayout billBlock;

  @NonNull
  public final CoordinatorLayout deliveryBlock;

  /**
   * `bind` resolves the five `layoutPrice*` rows one after another, in the order cashback, promo,
   * service fee, taxes, tips. That order decides which missing row is reported when several are
   * absent.
   */
  @NonNull
  public final CoordinatorLayout layoutPriceCashback;

  @NonNull
  public final CoordinatorLayout layoutPricePromo;

  @NonNull
  public final CoordinatorLayout layoutPriceServiceFee;

  @NonNull
  public final CoordinatorLayout layoutPriceTaxes;

  @NonNull
  public final CoordinatorLayout layoutPriceTips;

  /**
   * Not looked up by id: `bind` casts the root itself, so this always equals `rootView`.
   */
  @NonNull
  public final LinearLayout layoutSummary;

  /**
   * The generic lookup casts unchecked, so a view of another type under one of these ids fails
   * with `ClassCastException` at the typed assignment in `bind`, not with the missing-id message.
   */
  @NonNull
  public final DotsTextView textBasePrice;

  @NonNull
  public final DotsTextView textCheck;

  @NonNull
  public final DotsTextView textCheckTitle;

  @NonNull
  public final DotsTextView textPriceCashback;

  @NonNull
  public final DotsTextView textPriceCashbackTitle;

  @NonNull
  public final DotsTextView textPriceDelivery;

  @NonNull
  public final DotsTextView textPriceDeliveryTitle;

  @NonNull
  public final DotsTextView textPricePromoTitle;

  @NonNull
  public final DotsTextView textPricePromocode;

  @NonNull
  public final DotsTextView textPriceServiceFee;

  @NonNull
  public final DotsTextView textPriceServiceFeeTitle;

  @NonNull
  public final DotsTextView textPriceTaxes;

  @NonNull
  public final DotsTextView textPriceTaxesTitle;

  @NonNull
  public final DotsTextView textPriceTips;

  @NonNull
  public final DotsTextView textPriceTipsTitle;

  @NonNull
  public final DotsTextView textTotalPrice;

  @NonNull
  public final DotsTextView textTotalPriceTitle;

  @NonNull
  public final CoordinatorLayout totalBlock;

  /**
   * Private; only `bind` builds instances, after all 25 lookups succeed. Seventeen arguments share
   * the `DotsTextView` type, so passing two of them in the wrong order compiles but silently swaps
   * what each field shows.
   */
  private LayoutSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull CoordinatorLayout billBlock, @NonNull CoordinatorLayout deliveryBlock,
      @NonNull CoordinatorLayout layoutPriceCashback,
      @NonNull CoordinatorLayout layoutPricePromo,
      @NonNull CoordinatorLayout layoutPriceServiceFee,
      @NonNull CoordinatorLayout layoutPriceTaxes,
      @NonNull CoordinatorLayout layoutPriceTips,
      @NonNull LinearLayout layoutSummary,
      @NonNull DotsTextView textBasePrice,
      @NonNull DotsTextView textCheck,
      @NonNull DotsTextView textCheckTitle,
      @NonNull DotsTextView textPriceCashback,
      @NonNull DotsTextView textPriceCashbackTitle,
      @NonNull DotsTextView textPriceDelivery,
      @NonNull DotsTextView textPriceDeliveryTitle,
      @NonNull DotsTextView textPricePromoTitle,
      @NonNull DotsTextView textPricePromocode,
      @NonNull DotsTextView textPriceServiceFee,
      @NonNull DotsTextView textPriceServiceFeeTitle,
      @NonNull DotsTextView textPriceTaxes,
      @NonNull DotsTextView textPriceTaxesTitle,
      @NonNull DotsTextView textPriceTips,
      @NonNull DotsTextView textPriceTipsTitle,
      @NonNull DotsTextView textTotalPrice,
      @NonNull DotsTextView textTotalPriceTitle,
      @NonNull CoordinatorLayout totalBlock) {
    this.rootView = rootView;
    this.billBlock = billBlock;
    this.deliveryBlock = deliveryBlock;
    this.layoutPriceCashback = layoutPriceCashback;
    this.layoutPricePromo = layoutPricePromo;
    this.layoutPriceServiceFee = layoutPriceServiceFee;
    this.layoutPriceTaxes = layoutPriceTaxes;
    this.layoutPriceTips = layoutPriceTips;
    this.layoutSummary = layoutSummary;
    this.textBasePrice = textBasePrice;
    this.textCheck = textCheck;
    this.textCheckTitle = textCheckTitle;
    this.textPriceCashback = textPriceCashback;
    this.textPriceCashbackTitle = textPriceCashbackTitle;
    this.textPriceDelivery = textPriceDelivery;
    this.textPriceDeliveryTitle = textPriceDeliveryTitle;
    this.textPricePromoTitle = textPricePromoTitle;
    this.textPricePromocode = textPricePromocode;
    this.textPriceServiceFee = textPriceServiceFee;
    this.textPriceServiceFeeTitle = textPriceServiceFeeTitle;
    this.textPriceTaxes = textPriceTaxes;
    this.textPriceTaxesTitle = textPriceTaxesTitle;
    this.textPriceTips = textPriceTips;
    this.textPriceTipsTitle = textPriceTipsTitle;
    this.textTotalPrice = textTotalPrice;
    this.textTotalPriceTitle = textTotalPriceTitle;
    this.totalBlock = totalBlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no parent layout params and is attached nowhere.
   */
  @NonNull
  public static LayoutSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * `parent` supplies layout params through the inflater. Attaching is done by `addView`, so
   * `attachToParent` true needs a non-null `parent`.
   */
  @NonNull
  public static LayoutSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSummaryBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can still read which id failed.
    int id;
    // The block is left either by the `return` at its end or by a break. Every break lands on the
    // throw below, so no path returns a partly filled holder.
    missingId: {
      // Sections are looked up first. For example, if only `text_check` is missing, `bill_block`
      // through `text_base_price` all succeed. Then `id` becomes `text_check`, its lookup returns
      // null, and the thrown message names `text_check`.
      id = R.id.bill_block;
      CoordinatorLayout billBlock = ViewBindings.findChildViewById(rootView, id);
      if (billBlock == null) {
        break missingId;
      }

      id = R.id.delivery_block;
      CoordinatorLayout deliveryBlock = ViewBindings.findChildViewById(rootView, id);
      if (deliveryBlock == null) {
        break missingId;
      }

      id = R.id.layout_price_cashback;
      CoordinatorLayout layoutPriceCashback = ViewBindings.findChildViewById(rootView, id);
      if (layoutPriceCashback == null) {
        break missingId;
      }

      id = R.id.layout_price_promo;
      CoordinatorLayout layoutPricePromo = ViewBindings.findChildViewById(rootView, id);
      if (layoutPricePromo == null) {
        break missingId;
      }

      id = R.id.layout_price_service_fee;
      CoordinatorLayout layoutPriceServiceFee = ViewBindings.findChildViewById(rootView, id);
      if (layoutPriceServiceFee == null) {
        break missingId;
      }

      id = R.id.layout_price_taxes;
      CoordinatorLayout layoutPriceTaxes = ViewBindings.findChildViewById(rootView, id);
      if (layoutPriceTaxes == null) {
        break missingId;
      }

      id = R.id.layout_price_tips;
      CoordinatorLayout layoutPriceTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutPriceTips == null) {
        break missingId;
      }

      // This cast sits between the lookups but does not change `id`. A root that is not a
      // `LinearLayout` therefore throws `ClassCastException` here rather than a missing-id
      // message.
      LinearLayout layoutSummary = (LinearLayout) rootView;

      // The 17 text fields follow in alphabetical order of their field names, each with the same
      // find-then-break step.
      id = R.id.text_base_price;
      DotsTextView textBasePrice = ViewBindings.findChildViewById(rootView, id);
      if (textBasePrice == null) {
        break missingId;
      }

      id = R.id.text_check;
      DotsTextView textCheck = ViewBindings.findChildViewById(rootView, id);
      if (textCheck == null) {
        break missingId;
      }

      id = R.id.text_check_title;
      DotsTextView textCheckTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCheckTitle == null) {
        break missingId;
      }

      id = R.id.text_price_cashback;
      DotsTextView textPriceCashback = ViewBindings.findChildViewById(rootView, id);
      if (textPriceCashback == null) {
        break missingId;
      }

      id = R.id.text_price_cashback_title;
      DotsTextView textPriceCashbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPriceCashbackTitle == null) {
        break missingId;
      }

      id = R.id.text_price_delivery;
      DotsTextView textPriceDelivery = ViewBindings.findChildViewById(rootView, id);
      if (textPriceDelivery == null) {
        break missingId;
      }

      id = R.id.text_price_delivery_title;
      DotsTextView textPriceDeliveryTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPriceDeliveryTitle == null) {
        break missingId;
      }

      id = R.id.text_price_promo_title;
      DotsTextView textPricePromoTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPricePromoTitle == null) {
        break missingId;
      }

      id = R.id.text_price_promocode;
      DotsTextView textPricePromocode = ViewBindings.findChildViewById(rootView, id);
      if (textPricePromocode == null) {
        break missingId;
      }

      id = R.id.text_price_service_fee;
      DotsTextView textPriceServiceFee = ViewBindings.findChildViewById(rootView, id);
      if (textPriceServiceFee == null) {
        break missingId;
      }

      id = R.id.text_price_service_fee_title;
      DotsTextView textPriceServiceFeeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPriceServiceFeeTitle == null) {
        break missingId;
      }

      id = R.id.text_price_taxes;
      DotsTextView textPriceTaxes = ViewBindings.findChildViewById(rootView, id);
      if (textPriceTaxes == null) {
        break missingId;
      }

      id = R.id.text_price_taxes_title;
      DotsTextView textPriceTaxesTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPriceTaxesTitle == null) {
        break missingId;
      }

      id = R.id.text_price_tips;
      DotsTextView textPriceTips = ViewBindings.findChildViewById(rootView, id);
      if (textPriceTips == null) {
        break missingId;
      }

      id = R.id.text_price_tips_title;
      DotsTextView textPriceTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPriceTipsTitle == null) {
        break missingId;
      }

      id = R.id.text_total_price;
      DotsTextView textTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (textTotalPrice == null) {
        break missingId;
      }

      id = R.id.text_total_price_title;
      DotsTextView textTotalPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTotalPriceTitle == null) {
        break missingId;
      }

      // Checked last, so a missing `total_block` is reported only after all 24 earlier lookups
      // have passed.
      id = R.id.total_block;
      CoordinatorLayout totalBlock = ViewBindings.findChildViewById(rootView, id);
      if (totalBlock == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order exactly. Most arguments
      // share a type, so the compiler cannot catch a swap.
      return new LayoutSummaryBinding((LinearLayout) rootView, billBlock, deliveryBlock,
          layoutPriceCashback, layoutPricePromo, layoutPriceServiceFee, layoutPriceTaxes,
          layoutPriceTips, layoutSummary, textBasePrice, textCheck, textCheckTitle,
          textPriceCashback, textPriceCashbackTitle, textPriceDelivery, textPriceDeliveryTitle,
          textPricePromoTitle, textPricePromocode, textPriceServiceFee, textPriceServiceFeeTitle,
          textPriceTaxes, textPriceTaxesTitle, textPriceTips, textPriceTipsTitle, textTotalPrice,
          textTotalPriceTitle, totalBlock);
    }
    // Reached only through a break. If `id` were not a valid resource, `getResourceName` would
    // throw `Resources.NotFoundException` instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
