/*
 * Binds the fragment_company_list tree, rooted at a CoordinatorLayout, to typed references: an
 * address toolbar, an app bar, a search field, a swipe-refresh container, three RecyclerViews, two
 * Lottie animation views, six TextViews, four LinearLayouts, two plain views, a progress bar, and
 * an included skeleton layout wrapped in its own binding. The root is also exposed again as
 * containerLayout. inflate creates the tree and calls bind. bind searches every id in a fixed
 * order and throws on the first miss, so all fields of a returned binding are non-null.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;

import live.dots.R;
import live.dots.ui.common.custom.DotsAddressToolbar;
import live.dots.ui.common.custom.DotsEditText;

/**
 * View binding for R.layout.fragment_company_list.
 */
public final class FragmentCompanyListBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout, and getRoot returns that type, so callers get the root without a
   * cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final DotsAddressToolbar addressToolbar;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnChangeAddress;

  @NonNull
  public final LinearLayout collapsingToolbarLayout;

  /**
   * This is the root itself, cast in bind rather than found by id, so it is the same object as
   * rootView.
   */
  @NonNull
  public final CoordinatorLayout containerLayout;

  /**
   * The binding only holds this reference and starts no animation on it.
   */
  @NonNull
  public final LottieAnimationView imgEmptyCompanies;

  @NonNull
  public final LottieAnimationView imgUnavailableDelivery;

  @NonNull
  public final DotsEditText inputCompaniesSearch;

  @NonNull
  public final LinearLayout layoutEmptyCompanies;

  @NonNull
  public final SwipeRefreshLayout layoutRefresh;

  @NonNull
  public final LinearLayout layoutUnavailableDeliveryByAddress;

  @NonNull
  public final LinearLayout linearLayoutInfo;

  @NonNull
  public final RecyclerView mainRecyclerview;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerViewFilters;

  @NonNull
  public final RecyclerView recyclerViewInfo;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast, and the
   * same holds for toolbarCompaniesSearch.
   */
  @NonNull
  public final View searchDividerView;

  /**
   * Holds the LayoutSkeletonCompanyListBinding built from the view under skeleton_view, not the
   * raw view.
   */
  @NonNull
  public final LayoutSkeletonCompanyListBinding skeletonView;

  @NonNull
  public final TextView textEmptyCompanies;

  @NonNull
  public final TextView textEmptyCompaniesDescription;

  @NonNull
  public final TextView textUnavailableDelivery;

  @NonNull
  public final TextView textUnavailableDeliveryDescription;

  @NonNull
  public final View toolbarCompaniesSearch;

  /**
   * The parameters are positional, so bind must pass them in exactly this order. Several share a
   * type (six TextViews, three RecyclerViews), so swapping two of them would still compile and
   * would quietly assign views to the wrong fields.
   */
  private FragmentCompanyListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull DotsAddressToolbar addressToolbar, @NonNull AppBarLayout appBar,
      @NonNull TextView btnCancel, @NonNull TextView btnChangeAddress,
      @NonNull LinearLayout collapsingToolbarLayout, @NonNull CoordinatorLayout containerLayout,
      @NonNull LottieAnimationView imgEmptyCompanies,
      @NonNull LottieAnimationView imgUnavailableDelivery,
      @NonNull DotsEditText inputCompaniesSearch, @NonNull LinearLayout layoutEmptyCompanies,
      @NonNull SwipeRefreshLayout layoutRefresh,
      @NonNull LinearLayout layoutUnavailableDeliveryByAddress,
      @NonNull LinearLayout linearLayoutInfo, @NonNull RecyclerView mainRecyclerview,
      @NonNull ProgressBar progress, @NonNull RecyclerView recyclerViewFilters,
      @NonNull RecyclerView recyclerViewInfo, @NonNull View searchDividerView,
      @NonNull LayoutSkeletonCompanyListBinding skeletonView, @NonNull TextView textEmptyCompanies,
      @NonNull TextView textEmptyCompaniesDescription, @NonNull TextView textUnavailableDelivery,
      @NonNull TextView textUnavailableDeliveryDescription, @NonNull View toolbarCompaniesSearch) {
    this.rootView = rootView;
    this.addressToolbar = addressToolbar;
    this.appBar = appBar;
    this.btnCancel = btnCancel;
    this.btnChangeAddress = btnChangeAddress;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.containerLayout = containerLayout;
    this.imgEmptyCompanies = imgEmptyCompanies;
    this.imgUnavailableDelivery = imgUnavailableDelivery;
    this.inputCompaniesSearch = inputCompaniesSearch;
    this.layoutEmptyCompanies = layoutEmptyCompanies;
    this.layoutRefresh = layoutRefresh;
    this.layoutUnavailableDeliveryByAddress = layoutUnavailableDeliveryByAddress;
    this.linearLayoutInfo = linearLayoutInfo;
    this.mainRecyclerview = mainRecyclerview;
    this.progress = progress;
    this.recyclerViewFilters = recyclerViewFilters;
    this.recyclerViewInfo = recyclerViewInfo;
    this.searchDividerView = searchDividerView;
    this.skeletonView = skeletonView;
    this.textEmptyCompanies = textEmptyCompanies;
    this.textEmptyCompaniesDescription = textEmptyCompaniesDescription;
    this.textUnavailableDelivery = textUnavailableDelivery;
    this.textUnavailableDeliveryDescription = textUnavailableDeliveryDescription;
    this.toolbarCompaniesSearch = toolbarCompaniesSearch;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompanyListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot make layout params for the root, so they are applied
    // only once the root is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompanyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. The addView below does the attaching, and it throws
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_company_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanyListBinding bind(@NonNull View rootView) {
    int id;
    // Searches run in field order. The first null ends the block with id still set to that view's
    // id, and every later view is skipped.
    missingId: {
      id = R.id.address_toolbar;
      DotsAddressToolbar addressToolbar = ViewBindings.findChildViewById(rootView, id);
      if (addressToolbar == null) {
        break missingId;
      }

      id = R.id.app_bar;
      // findChildViewById is generic, and its result is converted to the variable's type at this
      // assignment. So if the view under app_bar is not an AppBarLayout, this line throws
      // ClassCastException instead of reporting the view as missing.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_change_address;
      TextView btnChangeAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeAddress == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      LinearLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      // This cast comes after five lookups, so a missing address toolbar is reported before a root
      // that is not a CoordinatorLayout fails here with ClassCastException.
      CoordinatorLayout containerLayout = (CoordinatorLayout) rootView;

      id = R.id.img_empty_companies;
      LottieAnimationView imgEmptyCompanies = ViewBindings.findChildViewById(rootView, id);
      if (imgEmptyCompanies == null) {
        break missingId;
      }

      id = R.id.img_unavailable_delivery;
      LottieAnimationView imgUnavailableDelivery = ViewBindings.findChildViewById(rootView, id);
      if (imgUnavailableDelivery == null) {
        break missingId;
      }

      id = R.id.input_companies_search;
      DotsEditText inputCompaniesSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputCompaniesSearch == null) {
        break missingId;
      }

      id = R.id.layout_empty_companies;
      LinearLayout layoutEmptyCompanies = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyCompanies == null) {
        break missingId;
      }

      id = R.id.layout_refresh;
      // If layout_refresh and progress are both absent, the break happens here with id equal to
      // R.id.layout_refresh, and progress is never searched or reported.
      SwipeRefreshLayout layoutRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutRefresh == null) {
        break missingId;
      }

      id = R.id.layout_unavailable_delivery_by_address;
      LinearLayout layoutUnavailableDeliveryByAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnavailableDeliveryByAddress == null) {
        break missingId;
      }

      id = R.id.linear_layout_info;
      LinearLayout linearLayoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutInfo == null) {
        break missingId;
      }

      id = R.id.main_recyclerview;
      RecyclerView mainRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (mainRecyclerview == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler_view_filters;
      RecyclerView recyclerViewFilters = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFilters == null) {
        break missingId;
      }

      id = R.id.recycler_view_info;
      RecyclerView recyclerViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewInfo == null) {
        break missingId;
      }

      id = R.id.search_divider_view;
      View searchDividerView = ViewBindings.findChildViewById(rootView, id);
      if (searchDividerView == null) {
        break missingId;
      }

      id = R.id.skeleton_view;
      // The included layout is wrapped only after its null check, so
      // LayoutSkeletonCompanyListBinding.bind always receives a view that was found.
      View skeletonView = ViewBindings.findChildViewById(rootView, id);
      if (skeletonView == null) {
        break missingId;
      }
      LayoutSkeletonCompanyListBinding binding_skeletonView = LayoutSkeletonCompanyListBinding.bind(skeletonView);

      // The four text lookups that follow run after the skeleton lookup, so a missing
      // skeleton_view hides whether any of them are also missing.
      id = R.id.text_empty_companies;
      TextView textEmptyCompanies = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyCompanies == null) {
        break missingId;
      }

      id = R.id.text_empty_companies_description;
      TextView textEmptyCompaniesDescription = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyCompaniesDescription == null) {
        break missingId;
      }

      id = R.id.text_unavailable_delivery;
      TextView textUnavailableDelivery = ViewBindings.findChildViewById(rootView, id);
      if (textUnavailableDelivery == null) {
        break missingId;
      }

      id = R.id.text_unavailable_delivery_description;
      TextView textUnavailableDeliveryDescription = ViewBindings.findChildViewById(rootView, id);
      if (textUnavailableDeliveryDescription == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the constructor means all 23 id searches succeeded.
      id = R.id.toolbar_companies_search;
      View toolbarCompaniesSearch = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCompaniesSearch == null) {
        break missingId;
      }

      // The root is passed both as rootView and as containerLayout, and the skeleton is passed as
      // its binding rather than as a view.
      return new FragmentCompanyListBinding((CoordinatorLayout) rootView, addressToolbar, appBar,
          btnCancel, btnChangeAddress, collapsingToolbarLayout, containerLayout, imgEmptyCompanies,
          imgUnavailableDelivery, inputCompaniesSearch, layoutEmptyCompanies, layoutRefresh,
          layoutUnavailableDeliveryByAddress, linearLayoutInfo, mainRecyclerview, progress,
          recyclerViewFilters, recyclerViewInfo, searchDividerView, binding_skeletonView,
          textEmptyCompanies, textEmptyCompaniesDescription, textUnavailableDelivery,
          textUnavailableDeliveryDescription, toolbarCompaniesSearch);
    }
    // getResourceName gives the package:type/entry form, so a missing toolbar_companies_search
    // yields a message ending in id/toolbar_companies_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
