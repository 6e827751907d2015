/*
 * Wraps the inflated categories screen and exposes its address toolbar, app bar, collapsing
 * toolbar, search input, cancel button, two recycler lists and empty-state views as final fields.
 * The inflate overloads build the view tree and pass its root to bind. bind looks up fifteen
 * children by ID in a fixed order and only then calls the private constructor. Any missing child
 * aborts binding with an exception that names it, so callers never hold a partly filled binding.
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
import com.google.android.material.appbar.CollapsingToolbarLayout;

import live.dots.R;
import live.dots.ui.common.custom.DotsAddressToolbar;
import live.dots.ui.common.custom.DotsEditText;

/**
 * View binding for R.layout.layout_categories_data.
 */
public final class LayoutCategoriesDataBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to CoordinatorLayout; it is exposed only through
   * getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final DotsAddressToolbar addressToolbar;

  @NonNull
  public final AppBarLayout appBarDetails;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final LottieAnimationView imgEmptyProducts;

  @NonNull
  public final DotsEditText inputCategoriesSearch;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layoutEmptyProducts;

  @NonNull
  public final LinearLayout linearLayoutInfo;

  @NonNull
  public final RecyclerView recyclerViewInfo;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * This field and toolbarCategoriesSearch are typed as plain View, so only View-level operations
   * are available on them without a cast.
   */
  @NonNull
  public final View searchDividerView;

  @NonNull
  public final TextView textEmptyProducts;

  @NonNull
  public final TextView textEmptyProductsDescription;

  @NonNull
  public final View toolbarCategoriesSearch;

  /**
   * Private because bind is the only caller, and bind calls it only after all fifteen lookups have
   * returned non-null views.
   */
  private LayoutCategoriesDataBinding(@NonNull CoordinatorLayout rootView,
      @NonNull DotsAddressToolbar addressToolbar, @NonNull AppBarLayout appBarDetails,
      @NonNull TextView btnCancel, @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull LottieAnimationView imgEmptyProducts, @NonNull DotsEditText inputCategoriesSearch,
      @NonNull LinearLayout layout, @NonNull LinearLayout layoutEmptyProducts,
      @NonNull LinearLayout linearLayoutInfo, @NonNull RecyclerView recyclerViewInfo,
      @NonNull RecyclerView recyclerview, @NonNull View searchDividerView,
      @NonNull TextView textEmptyProducts, @NonNull TextView textEmptyProductsDescription,
      @NonNull View toolbarCategoriesSearch) {
    this.rootView = rootView;
    this.addressToolbar = addressToolbar;
    this.appBarDetails = appBarDetails;
    this.btnCancel = btnCancel;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.imgEmptyProducts = imgEmptyProducts;
    this.inputCategoriesSearch = inputCategoriesSearch;
    this.layout = layout;
    this.layoutEmptyProducts = layoutEmptyProducts;
    this.linearLayoutInfo = linearLayoutInfo;
    this.recyclerViewInfo = recyclerViewInfo;
    this.recyclerview = recyclerview;
    this.searchDividerView = searchDividerView;
    this.textEmptyProducts = textEmptyProducts;
    this.textEmptyProductsDescription = textEmptyProductsDescription;
    this.toolbarCategoriesSearch = toolbarCategoriesSearch;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCategoriesDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching; the root then has no layout parameters
    // taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCategoriesDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is never forwarded. Passing parent with false lets its layout parameters
    // apply while this method keeps the addView step below under its own control.
    View root = inflater.inflate(R.layout.layout_categories_data, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, since addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCategoriesDataBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it still holds the ID that came back
    // null.
    int id;
    missingId: {
      id = R.id.address_toolbar;
      // findChildViewById is generic, so its result is cast to the declared widget type on
      // assignment. A view that has this ID but a different class fails with a ClassCastException
      // rather than the missing-ID error.
      DotsAddressToolbar addressToolbar = ViewBindings.findChildViewById(rootView, id);
      if (addressToolbar == null) {
        break missingId;
      }

      id = R.id.app_bar_details;
      AppBarLayout appBarDetails = ViewBindings.findChildViewById(rootView, id);
      if (appBarDetails == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.img_empty_products;
      LottieAnimationView imgEmptyProducts = ViewBindings.findChildViewById(rootView, id);
      if (imgEmptyProducts == null) {
        break missingId;
      }

      id = R.id.input_categories_search;
      DotsEditText inputCategoriesSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputCategoriesSearch == null) {
        break missingId;
      }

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

      id = R.id.linear_layout_info;
      LinearLayout linearLayoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutInfo == null) {
        break missingId;
      }

      id = R.id.recycler_view_info;
      RecyclerView recyclerViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewInfo == null) {
        break missingId;
      }

      // A second, separate RecyclerView. It and recyclerViewInfo are told apart only by their
      // distinct IDs, so exchanging those IDs in the layout would swap which list each field
      // points to.
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.search_divider_view;
      View searchDividerView = ViewBindings.findChildViewById(rootView, id);
      if (searchDividerView == null) {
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

      id = R.id.toolbar_categories_search;
      View toolbarCategoriesSearch = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCategoriesSearch == null) {
        break missingId;
      }

      // Every lookup succeeded at this point. The root is cast to CoordinatorLayout, so a root of
      // any other class throws a ClassCastException here, after all the child checks.
      return new LayoutCategoriesDataBinding((CoordinatorLayout) rootView, addressToolbar,
          appBarDetails, btnCancel, collapsingToolbarLayout, imgEmptyProducts,
          inputCategoriesSearch, layout, layoutEmptyProducts, linearLayoutInfo, recyclerViewInfo,
          recyclerview, searchDividerView, textEmptyProducts, textEmptyProductsDescription,
          toolbarCategoriesSearch);
    }
    // Reached only through a break. For example, if both btn_cancel and text_empty_products are
    // absent, only btn_cancel is reported, because lookups stop at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the qualified package:type/entry name, so the message identifies the
    // ID unambiguously.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
