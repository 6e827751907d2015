/*
 * Binds the company detail content: a CoordinatorLayout root holding an app bar with a collapsing
 * toolbar and an address toolbar, a product search bar, three recycler lists, info rows and an
 * empty-products state with a Lottie animation and two texts. inflate creates the tree from
 * layout_company_detail_data and passes the root to bind. bind resolves sixteen required children
 * in a fixed order and constructs the binding. The first id it cannot find ends binding with a
 * NullPointerException that names it.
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
 * View binding for R.layout.layout_company_detail_data.
 */
public final class LayoutCompanyDetailDataBinding implements ViewBinding {
  /**
   * The root here is a CoordinatorLayout, unlike the LinearLayout roots of the other bindings, so
   * getRoot returns that type and bind casts to it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final DotsAddressToolbar addressToolbar;

  @NonNull
  public final AppBarLayout appBarDetails;

  /**
   * Although named as a button, this is typed TextView; any view with this id must be a TextView
   * or a subclass of it.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final LottieAnimationView imgEmptyProducts;

  @NonNull
  public final DotsEditText inputProductsSearch;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layoutEmptyProducts;

  @NonNull
  public final LinearLayout linearLayoutInfo;

  @NonNull
  public final RecyclerView recyclerViewCategories;

  @NonNull
  public final RecyclerView recyclerViewInfo;

  /**
   * recyclerViewCategories, recyclerViewInfo and recyclerview share one type and differ only by
   * id, so code that fills a list must use the field bound to the matching id.
   */
  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Held as a plain View, so the lookup accepts any view type with this id.
   */
  @NonNull
  public final View searchDividerView;

  @NonNull
  public final TextView textEmptyProducts;

  @NonNull
  public final TextView textEmptyProductsDescription;

  /**
   * Held as a plain View rather than a toolbar type, so toolbar methods need a cast, and the
   * lookup succeeds whatever kind of view carries this id.
   */
  @NonNull
  public final View toolbarProductsSearch;

  private LayoutCompanyDetailDataBinding(@NonNull CoordinatorLayout rootView,
      @NonNull DotsAddressToolbar addressToolbar, @NonNull AppBarLayout appBarDetails,
      @NonNull TextView btnCancel, @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull LottieAnimationView imgEmptyProducts, @NonNull DotsEditText inputProductsSearch,
      @NonNull LinearLayout layout, @NonNull LinearLayout layoutEmptyProducts,
      @NonNull LinearLayout linearLayoutInfo, @NonNull RecyclerView recyclerViewCategories,
      @NonNull RecyclerView recyclerViewInfo, @NonNull RecyclerView recyclerview,
      @NonNull View searchDividerView, @NonNull TextView textEmptyProducts,
      @NonNull TextView textEmptyProductsDescription, @NonNull View toolbarProductsSearch) {
    this.rootView = rootView;
    this.addressToolbar = addressToolbar;
    this.appBarDetails = appBarDetails;
    this.btnCancel = btnCancel;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.imgEmptyProducts = imgEmptyProducts;
    this.inputProductsSearch = inputProductsSearch;
    this.layout = layout;
    this.layoutEmptyProducts = layoutEmptyProducts;
    this.linearLayoutInfo = linearLayoutInfo;
    this.recyclerViewCategories = recyclerViewCategories;
    this.recyclerViewInfo = recyclerViewInfo;
    this.recyclerview = recyclerview;
    this.searchDividerView = searchDividerView;
    this.textEmptyProducts = textEmptyProducts;
    this.textEmptyProductsDescription = textEmptyProductsDescription;
    this.toolbarProductsSearch = toolbarProductsSearch;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCompanyDetailDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, giving a detached root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCompanyDetailDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so the result is the inflated CoordinatorLayout itself
    // and not the parent. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_company_detail_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCompanyDetailDataBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id before searching, so a break reports exactly the first missing child.
    // Example: if recycler_view_info is absent, eleven lookups pass and the message names
    // recycler_view_info; recyclerview and the ids after it are skipped.
    missingId: {
      id = R.id.address_toolbar;
      // The custom toolbar type is enforced by the cast on assignment, so a view of another type
      // with this id throws ClassCastException rather than being reported as missing.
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
      // The empty state is looked up like every other child, so the layout must always include the
      // animation view, even when products are present.
      LottieAnimationView imgEmptyProducts = ViewBindings.findChildViewById(rootView, id);
      if (imgEmptyProducts == null) {
        break missingId;
      }

      id = R.id.input_products_search;
      DotsEditText inputProductsSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputProductsSearch == null) {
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

      id = R.id.recycler_view_categories;
      RecyclerView recyclerViewCategories = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCategories == null) {
        break missingId;
      }

      id = R.id.recycler_view_info;
      RecyclerView recyclerViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewInfo == null) {
        break missingId;
      }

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

      id = R.id.toolbar_products_search;
      View toolbarProductsSearch = ViewBindings.findChildViewById(rootView, id);
      if (toolbarProductsSearch == null) {
        break missingId;
      }

      // The argument order must match the constructor; adjacent parameters of the same type, such
      // as the three RecyclerViews, would compile even if swapped.
      return new LayoutCompanyDetailDataBinding((CoordinatorLayout) rootView, addressToolbar,
          appBarDetails, btnCancel, collapsingToolbarLayout, imgEmptyProducts, inputProductsSearch,
          layout, layoutEmptyProducts, linearLayoutInfo, recyclerViewCategories, recyclerViewInfo,
          recyclerview, searchDividerView, textEmptyProducts, textEmptyProductsDescription,
          toolbarProductsSearch);
    }
    // Converts the failing numeric id into its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
