/*
 * Collects typed references to every view of the item_company_list layout, which shows one company
 * entry with logo, name, address, rating, delivery price and time, open-tomorrow and closed
 * states, and a promotion badge. inflate creates the layout and forwards its root to bind, and
 * bind can also be called on an already inflated row. bind resolves each child by id in a fixed
 * order and stops at the first missing one. The text_promotion child is not kept as a view: it is
 * passed to ItemBadgeBinding.bind, and that nested binding is stored instead. The root, a
 * ConstraintLayout, is also exposed as layoutContainer.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

import live.dots.R;
import live.dots.ui.common.custom.DotsImageView;
import live.dots.ui.common.custom.DotsTextView;

public final class ItemCompanyListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DotsImageView bag;

  @NonNull
  public final ImageView favoriteImageView;

  @NonNull
  public final RoundedImageView imgLogo;

  @NonNull
  public final DotsImageView imgOpenTomorrow;

  @NonNull
  public final DotsImageView ivOnlinePayment;

  @NonNull
  public final LinearLayout layoutClosedCompany;

  /**
   * Same object as rootView; bind assigns the root here without a child lookup.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final LinearLayout layoutDeliveryPrice;

  @NonNull
  public final LinearLayout layoutDeliveryTime;

  @NonNull
  public final LinearLayout layoutInfoCompany;

  @NonNull
  public final LinearLayout layoutOpenTomorrow;

  @NonNull
  public final LinearLayout layoutRating;

  @NonNull
  public final TextView textAddressName;

  @NonNull
  public final DotsTextView textClosed;

  @NonNull
  public final TextView textCompanyPlug;

  @NonNull
  public final ConstraintLayout textContainer;

  @NonNull
  public final TextView textName;

  @NonNull
  public final DotsTextView textPriceDelivery;

  /**
   * A nested binding rather than a view, built by ItemBadgeBinding.bind from the view found under
   * text_promotion; reach the badge's views through it.
   */
  @NonNull
  public final ItemBadgeBinding textPromotion;

  @NonNull
  public final DotsTextView textRatingCompany;

  @NonNull
  public final DotsTextView textTime;

  @NonNull
  public final DotsTextView textTimeDelivery;

  @NonNull
  public final DotsImageView watch;

  /**
   * Private and only called from bind, after all 23 lookups and the nested badge binding have
   * succeeded.
   */
  private ItemCompanyListBinding(@NonNull ConstraintLayout rootView, @NonNull DotsImageView bag,
      @NonNull ImageView favoriteImageView, @NonNull RoundedImageView imgLogo,
      @NonNull DotsImageView imgOpenTomorrow, @NonNull DotsImageView ivOnlinePayment,
      @NonNull LinearLayout layoutClosedCompany, @NonNull ConstraintLayout layoutContainer,
      @NonNull LinearLayout layoutDeliveryPrice, @NonNull LinearLayout layoutDeliveryTime,
      @NonNull LinearLayout layoutInfoCompany, @NonNull LinearLayout layoutOpenTomorrow,
      @NonNull LinearLayout layoutRating, @NonNull TextView textAddressName,
      @NonNull DotsTextView textClosed, @NonNull TextView textCompanyPlug,
      @NonNull ConstraintLayout textContainer, @NonNull TextView textName,
      @NonNull DotsTextView textPriceDelivery, @NonNull ItemBadgeBinding textPromotion,
      @NonNull DotsTextView textRatingCompany, @NonNull DotsTextView textTime,
      @NonNull DotsTextView textTimeDelivery, @NonNull DotsImageView watch) {
    this.rootView = rootView;
    this.bag = bag;
    this.favoriteImageView = favoriteImageView;
    this.imgLogo = imgLogo;
    this.imgOpenTomorrow = imgOpenTomorrow;
    this.ivOnlinePayment = ivOnlinePayment;
    this.layoutClosedCompany = layoutClosedCompany;
    this.layoutContainer = layoutContainer;
    this.layoutDeliveryPrice = layoutDeliveryPrice;
    this.layoutDeliveryTime = layoutDeliveryTime;
    this.layoutInfoCompany = layoutInfoCompany;
    this.layoutOpenTomorrow = layoutOpenTomorrow;
    this.layoutRating = layoutRating;
    this.textAddressName = textAddressName;
    this.textClosed = textClosed;
    this.textCompanyPlug = textCompanyPlug;
    this.textContainer = textContainer;
    this.textName = textName;
    this.textPriceDelivery = textPriceDelivery;
    this.textPromotion = textPromotion;
    this.textRatingCompany = textRatingCompany;
    this.textTime = textTime;
    this.textTimeDelivery = textTimeDelivery;
    this.watch = watch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompanyListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes are ignored until it gets params from the
    // container it is added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompanyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the new root itself; parent is used only to build its
    // layout params.
    View root = inflater.inflate(R.layout.item_company_list, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompanyListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bag;
      // findChildViewById searches the descendants of rootView; a null result sends control to the
      // error path with id still set to R.id.bag.
      DotsImageView bag = ViewBindings.findChildViewById(rootView, id);
      if (bag == null) {
        break missingId;
      }

      id = R.id.favoriteImageView;
      // Declared as a plain ImageView, so any ImageView or subclass under favoriteImageView is
      // accepted; the DotsImageView fields need that exact type or a subclass.
      ImageView favoriteImageView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteImageView == null) {
        break missingId;
      }

      id = R.id.img_logo;
      RoundedImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.img_open_tomorrow;
      DotsImageView imgOpenTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (imgOpenTomorrow == null) {
        break missingId;
      }

      id = R.id.iv_online_payment;
      DotsImageView ivOnlinePayment = ViewBindings.findChildViewById(rootView, id);
      if (ivOnlinePayment == null) {
        break missingId;
      }

      id = R.id.layout_closed_company;
      LinearLayout layoutClosedCompany = ViewBindings.findChildViewById(rootView, id);
      if (layoutClosedCompany == null) {
        break missingId;
      }

      // The root cast comes after six lookups, so a root that is not a ConstraintLayout fails with
      // ClassCastException only once bag through layout_closed_company were found.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.layout_delivery_price;
      LinearLayout layoutDeliveryPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeliveryPrice == null) {
        break missingId;
      }

      id = R.id.layout_delivery_time;
      LinearLayout layoutDeliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeliveryTime == null) {
        break missingId;
      }

      id = R.id.layout_info_company;
      LinearLayout layoutInfoCompany = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfoCompany == null) {
        break missingId;
      }

      id = R.id.layout_open_tomorrow;
      LinearLayout layoutOpenTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (layoutOpenTomorrow == null) {
        break missingId;
      }

      id = R.id.layout_rating;
      LinearLayout layoutRating = ViewBindings.findChildViewById(rootView, id);
      if (layoutRating == null) {
        break missingId;
      }

      id = R.id.textAddressName;
      TextView textAddressName = ViewBindings.findChildViewById(rootView, id);
      if (textAddressName == null) {
        break missingId;
      }

      id = R.id.text_closed;
      DotsTextView textClosed = ViewBindings.findChildViewById(rootView, id);
      if (textClosed == null) {
        break missingId;
      }

      id = R.id.text_company_plug;
      TextView textCompanyPlug = ViewBindings.findChildViewById(rootView, id);
      if (textCompanyPlug == null) {
        break missingId;
      }

      id = R.id.text_container;
      ConstraintLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_price_delivery;
      DotsTextView textPriceDelivery = ViewBindings.findChildViewById(rootView, id);
      if (textPriceDelivery == null) {
        break missingId;
      }

      id = R.id.text_promotion;
      // Fetched as a plain View with no type check here; its contents are resolved by
      // ItemBadgeBinding.bind on the next step.
      View textPromotion = ViewBindings.findChildViewById(rootView, id);
      if (textPromotion == null) {
        break missingId;
      }
      // Any exception thrown inside ItemBadgeBinding.bind leaves this method directly, skipping
      // the missing-id report below.
      ItemBadgeBinding binding_textPromotion = ItemBadgeBinding.bind(textPromotion);

      // Lookups continue in this order, so if several views are missing, only the first, for
      // instance text_rating_company before watch, is named.
      id = R.id.text_rating_company;
      DotsTextView textRatingCompany = ViewBindings.findChildViewById(rootView, id);
      if (textRatingCompany == null) {
        break missingId;
      }

      id = R.id.text_time;
      DotsTextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.text_time_delivery;
      DotsTextView textTimeDelivery = ViewBindings.findChildViewById(rootView, id);
      if (textTimeDelivery == null) {
        break missingId;
      }

      id = R.id.watch;
      DotsImageView watch = ViewBindings.findChildViewById(rootView, id);
      if (watch == null) {
        break missingId;
      }

      // Passes binding_textPromotion, not the raw view, into the textPromotion slot.
      return new ItemCompanyListBinding((ConstraintLayout) rootView, bag, favoriteImageView, imgLogo,
          imgOpenTomorrow, ivOnlinePayment, layoutClosedCompany, layoutContainer,
          layoutDeliveryPrice, layoutDeliveryTime, layoutInfoCompany, layoutOpenTomorrow,
          layoutRating, textAddressName, textClosed, textCompanyPlug, textContainer, textName,
          textPriceDelivery, binding_textPromotion, textRatingCompany, textTime, textTimeDelivery,
          watch);
    }
    // Only reachable after a break; getResourceName turns id into package:type/entry form, e.g.
    // live.dots:id/text_time when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
