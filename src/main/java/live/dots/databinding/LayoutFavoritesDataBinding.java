/*
 * Gives typed access to the layout_favorites_data layout: a CoordinatorLayout holding an address
 * toolbar, an app bar, a RecyclerView, and an empty-state group of a Lottie animation and two
 * texts. Both inflate overloads end in bind, which resolves all eight children by ID and throws on
 * the first one it cannot find. No view is optional, so a layout lacking any of them, even an
 * empty-state part, cannot be bound.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;

import live.dots.R;
import live.dots.ui.common.custom.DotsAddressToolbar;

/**
 * View binding for R.layout.layout_favorites_data.
 */
public final class LayoutFavoritesDataBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final DotsAddressToolbar addressToolbar;

  @NonNull
  public final AppBarLayout appBarDetails;

  @NonNull
  public final LottieAnimationView imgEmptyProducts;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layoutEmptyProducts;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView textEmptyProducts;

  @NonNull
  public final TextView textEmptyProductsDescription;

  private LayoutFavoritesDataBinding(@NonNull CoordinatorLayout rootView,
      @NonNull DotsAddressToolbar addressToolbar, @NonNull AppBarLayout appBarDetails,
      @NonNull LottieAnimationView imgEmptyProducts, @NonNull LinearLayout layout,
      @NonNull LinearLayout layoutEmptyProducts, @NonNull RecyclerView recyclerview,
      @NonNull TextView textEmptyProducts, @NonNull TextView textEmptyProductsDescription) {
    this.rootView = rootView;
    this.addressToolbar = addressToolbar;
    this.appBarDetails = appBarDetails;
    this.imgEmptyProducts = imgEmptyProducts;
    this.layout = layout;
    this.layoutEmptyProducts = layoutEmptyProducts;
    this.recyclerview = recyclerview;
    this.textEmptyProducts = textEmptyProducts;
    this.textEmptyProductsDescription = textEmptyProductsDescription;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFavoritesDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFavoritesDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate overload without a parent passes null here, so the root's XML layout attributes
    // have no parent to build layout params from.
    View root = inflater.inflate(R.layout.layout_favorites_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFavoritesDataBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup. On a break it still holds the ID that failed, which
    // the code after the block turns into the exception message.
    missingId: {
      id = R.id.address_toolbar;
      DotsAddressToolbar addressToolbar = ViewBindings.findChildViewById(rootView, id);
      if (addressToolbar == null) {
        break missingId;
      }

      id = R.id.app_bar_details;
      AppBarLayout appBarDetails = ViewBindings.findChildViewById(rootView, id);
      if (appBarDetails == null) {
        break missingId;
      }

      id = R.id.img_empty_products;
      LottieAnimationView imgEmptyProducts = ViewBindings.findChildViewById(rootView, id);
      if (imgEmptyProducts == null) {
        break missingId;
      }

      // layout is a LinearLayout found by ID, not the root, so its absence also aborts binding.
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout_empty_products;
      LinearLayout layoutEmptyProducts = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyProducts == null) {
        break missingId;
      }

      // The RecyclerView is only located here; no adapter or layout manager is set on it in this
      // method.
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.text_empty_products;
      TextView textEmptyProducts = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyProducts == null) {
        break missingId;
      }

      id = R.id.text_empty_products_description;
      TextView textEmptyProductsDescription = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyProductsDescription == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout; a layout with another root type would throw
      // ClassCastException here.
      return new LayoutFavoritesDataBinding((CoordinatorLayout) rootView, addressToolbar,
          appBarDetails, imgEmptyProducts, layout, layoutEmptyProducts, recyclerview,
          textEmptyProducts, textEmptyProductsDescription);
    }
    // Example: if text_empty_products is absent, the first six lookups succeed. The seventh breaks
    // out with id set to text_empty_products, and the NullPointerException names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
