/*
 * Binds the bottom item layout to nineteen typed child views, among them images, buttons, three
 * recycler lists, several container layouts and labels, plus one included add-item layout wrapped
 * in its own binding. inflate builds the view tree detached, optionally adds it to a parent, and
 * passes the root to bind. bind looks up the children in a fixed order and returns a binding only
 * when all of them exist, otherwise it throws a NullPointerException naming the first missing id.
 * The root must be a LinearLayout, but that is checked by a cast only after every lookup.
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

import live.dots.R;
import live.dots.ui.common.custom.DotsDividerView;

/**
 * View binding for R.layout.fragment_bottom_item.
 */
public final class FragmentBottomItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as DotsDividerView, so the view with dividing_view must be of that class for bind to
   * succeed.
   */
  @NonNull
  public final DotsDividerView dividingView;

  @NonNull
  public final ImageView favoriteButton;

  @NonNull
  public final LinearLayout foodTypesView;

  @NonNull
  public final ImageView imgItem;

  /**
   * Although named like the image fields, this is a TextView, so its lookup fails with a
   * ClassCastException if the layout places any other class under img_item_count.
   */
  @NonNull
  public final TextView imgItemCount;

  /**
   * A nested binding for the included add-item layout, so its inner views are reached through this
   * field rather than looked up from the root.
   */
  @NonNull
  public final LayoutAddItemBinding layoutAddItem;

  @NonNull
  public final LinearLayout layoutModifiers;

  @NonNull
  public final LinearLayout layoutNutritionalValue;

  @NonNull
  public final LinearLayout layoutPromotions;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewNutrient;

  @NonNull
  public final RecyclerView recyclerViewPromo;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ImageView shareTitleButton;

  @NonNull
  public final TextView textItemCount;

  @NonNull
  public final TextView textItemDescription;

  @NonNull
  public final TextView textItemTitle;

  @NonNull
  public final TextView textNutritionalValue;

  @NonNull
  public final TextView textPromoImg;

  /**
   * Private, so instances are built only by bind, after every one of the nineteen children has
   * been found.
   */
  private FragmentBottomItemBinding(@NonNull LinearLayout rootView,
      @NonNull DotsDividerView dividingView, @NonNull ImageView favoriteButton,
      @NonNull LinearLayout foodTypesView, @NonNull ImageView imgItem,
      @NonNull TextView imgItemCount, @NonNull LayoutAddItemBinding layoutAddItem,
      @NonNull LinearLayout layoutModifiers, @NonNull LinearLayout layoutNutritionalValue,
      @NonNull LinearLayout layoutPromotions, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewNutrient, @NonNull RecyclerView recyclerViewPromo,
      @NonNull ImageView shareButton, @NonNull ImageView shareTitleButton,
      @NonNull TextView textItemCount, @NonNull TextView textItemDescription,
      @NonNull TextView textItemTitle, @NonNull TextView textNutritionalValue,
      @NonNull TextView textPromoImg) {
    this.rootView = rootView;
    this.dividingView = dividingView;
    this.favoriteButton = favoriteButton;
    this.foodTypesView = foodTypesView;
    this.imgItem = imgItem;
    this.imgItemCount = imgItemCount;
    this.layoutAddItem = layoutAddItem;
    this.layoutModifiers = layoutModifiers;
    this.layoutNutritionalValue = layoutNutritionalValue;
    this.layoutPromotions = layoutPromotions;
    this.recyclerView = recyclerView;
    this.recyclerViewNutrient = recyclerViewNutrient;
    this.recyclerViewPromo = recyclerViewPromo;
    this.shareButton = shareButton;
    this.shareTitleButton = shareTitleButton;
    this.textItemCount = textItemCount;
    this.textItemDescription = textItemDescription;
    this.textItemTitle = textItemTitle;
    this.textNutritionalValue = textNutritionalValue;
    this.textPromoImg = textPromoImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view detached, and the caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and false keeps the inflater from attaching, so the root
    // is added at most once, in the branch below.
    View root = inflater.inflate(R.layout.fragment_bottom_item, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent set to true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this labeled block while id still holds the
    // searched id, so the code after the block reports exactly that view.
    missingId: {
      id = R.id.dividing_view;
      // The declared type decides the cast of the generic lookup, so a view with this id of
      // another class fails with a ClassCastException rather than reaching the missing-view error.
      DotsDividerView dividingView = ViewBindings.findChildViewById(rootView, id);
      if (dividingView == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      ImageView favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.food_types_view;
      LinearLayout foodTypesView = ViewBindings.findChildViewById(rootView, id);
      if (foodTypesView == null) {
        break missingId;
      }

      id = R.id.img_item;
      ImageView imgItem = ViewBindings.findChildViewById(rootView, id);
      if (imgItem == null) {
        break missingId;
      }

      id = R.id.img_item_count;
      TextView imgItemCount = ViewBindings.findChildViewById(rootView, id);
      if (imgItemCount == null) {
        break missingId;
      }

      id = R.id.layout_add_item;
      // Looked up as a plain View, because the include is wrapped in its own binding on the next
      // step instead of being stored directly.
      View layoutAddItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddItem == null) {
        break missingId;
      }
      // Wrapping happens only after the include's root was found, so a missing include is reported
      // under layout_add_item, and anything LayoutAddItemBinding.bind throws propagates out of
      // this method unchanged.
      LayoutAddItemBinding binding_layoutAddItem = LayoutAddItemBinding.bind(layoutAddItem);

      id = R.id.layout_modifiers;
      LinearLayout layoutModifiers = ViewBindings.findChildViewById(rootView, id);
      if (layoutModifiers == null) {
        break missingId;
      }

      id = R.id.layout_nutritional_value;
      LinearLayout layoutNutritionalValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutNutritionalValue == null) {
        break missingId;
      }

      id = R.id.layout_promotions;
      LinearLayout layoutPromotions = ViewBindings.findChildViewById(rootView, id);
      if (layoutPromotions == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The three recycler lists are looked up separately and each one is required, so a layout
      // with only some of them produces no binding.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_nutrient;
      RecyclerView recyclerViewNutrient = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewNutrient == null) {
        break missingId;
      }

      id = R.id.recycler_view_promo;
      RecyclerView recyclerViewPromo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPromo == null) {
        break missingId;
      }

      id = R.id.share_button;
      // Both share buttons are required ImageViews, and missing either one stops binding with its
      // own id in the message.
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.share_title_button;
      ImageView shareTitleButton = ViewBindings.findChildViewById(rootView, id);
      if (shareTitleButton == null) {
        break missingId;
      }

      id = R.id.text_item_count;
      TextView textItemCount = ViewBindings.findChildViewById(rootView, id);
      if (textItemCount == null) {
        break missingId;
      }

      id = R.id.text_item_description;
      TextView textItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (textItemDescription == null) {
        break missingId;
      }

      id = R.id.text_item_title;
      TextView textItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (textItemTitle == null) {
        break missingId;
      }

      id = R.id.text_nutritional_value;
      TextView textNutritionalValue = ViewBindings.findChildViewById(rootView, id);
      if (textNutritionalValue == null) {
        break missingId;
      }

      id = R.id.text_promo_img;
      TextView textPromoImg = ViewBindings.findChildViewById(rootView, id);
      if (textPromoImg == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a root of another type fails with a
      // ClassCastException, and only after every child lookup succeeded.
      return new FragmentBottomItemBinding((LinearLayout) rootView, dividingView, favoriteButton,
          foodTypesView, imgItem, imgItemCount, binding_layoutAddItem, layoutModifiers,
          layoutNutritionalValue, layoutPromotions, recyclerView, recyclerViewNutrient,
          recyclerViewPromo, shareButton, shareTitleButton, textItemCount, textItemDescription,
          textItemTitle, textNutritionalValue, textPromoImg);
    }
    // For example, if layout_modifiers and text_promo_img are both missing, the message names
    // layout_modifiers, because it is looked up earlier and the first failure ends the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
