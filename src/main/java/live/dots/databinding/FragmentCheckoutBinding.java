/*
 * Gives the fragment_checkout screen typed access to its price button, toolbar, progress
 * container, a plain loading overlay view, a transition LinearLayout, and two included sub-layouts
 * wrapped in their own binding classes. It also exposes the root LinearLayout again as
 * containerLayout. inflate creates the tree and calls bind. bind resolves the children in a fixed
 * order, wraps the included ones, and throws on the first absent id, so no field is ever null.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;
import live.dots.ui.common.custom.DotsGeneralToolbar;
import live.dots.ui.common.custom.DotsPriceButton;

/**
 * View binding for R.layout.fragment_checkout.
 */
public final class FragmentCheckoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsPriceButton button;

  @NonNull
  public final LayoutCheckoutBinding checkoutLayout;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final LayoutSkeletonMapBinding layoutSkeleton;

  /**
   * Typed only as View, so this binding exposes no widget-specific methods for the overlay.
   */
  @NonNull
  public final View loadingOverlay;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final DotsGeneralToolbar toolbar;

  @NonNull
  public final LinearLayout transitionView;

  /**
   * bind is the only caller, and it passes the root twice, once as rootView and once as
   * containerLayout.
   */
  private FragmentCheckoutBinding(@NonNull LinearLayout rootView, @NonNull DotsPriceButton button,
      @NonNull LayoutCheckoutBinding checkoutLayout, @NonNull LinearLayout containerLayout,
      @NonNull LayoutSkeletonMapBinding layoutSkeleton, @NonNull View loadingOverlay,
      @NonNull FrameLayout progressLayout, @NonNull DotsGeneralToolbar toolbar,
      @NonNull LinearLayout transitionView) {
    this.rootView = rootView;
    this.button = button;
    this.checkoutLayout = checkoutLayout;
    this.containerLayout = containerLayout;
    this.layoutSkeleton = layoutSkeleton;
    this.loadingOverlay = loadingOverlay;
    this.progressLayout = progressLayout;
    this.toolbar = toolbar;
    this.transitionView = transitionView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is true, the addView below
    // attaches the root, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its search, so after a break it names the absent view. If button
    // and checkout_layout are found but loading_overlay is missing, the message names
    // loading_overlay.
    missingId: {
      id = R.id.button;
      DotsPriceButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.checkout_layout;
      View checkoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLayout == null) {
        break missingId;
      }
      // The raw included view is used only to build this nested binding, and the binding is what
      // gets stored.
      LayoutCheckoutBinding binding_checkoutLayout = LayoutCheckoutBinding.bind(checkoutLayout);

      // The cast comes after two lookups, so a missing button is reported first. A root that is
      // not a LinearLayout throws ClassCastException here, before layout_skeleton is searched.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.layout_skeleton;
      View layoutSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (layoutSkeleton == null) {
        break missingId;
      }
      LayoutSkeletonMapBinding binding_layoutSkeleton = LayoutSkeletonMapBinding.bind(layoutSkeleton);

      id = R.id.loading_overlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DotsGeneralToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.transition_view;
      LinearLayout transitionView = ViewBindings.findChildViewById(rootView, id);
      if (transitionView == null) {
        break missingId;
      }

      return new FragmentCheckoutBinding((LinearLayout) rootView, button, binding_checkoutLayout,
          containerLayout, binding_layoutSkeleton, loadingOverlay, progressLayout, toolbar,
          transitionView);
    }
    // getResourceName supplies the full package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
