/*
 * Gives the fragment_cart screen typed handles to its price button, its toolbar and four
 * RecyclerViews, and it exposes the root LinearLayout a second time as containerLayout. inflate
 * builds the tree and delegates to bind. bind finds each child by id in a fixed order and throws
 * on the first one that is absent, so a returned binding never holds a null view.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;
import live.dots.ui.common.custom.DotsGeneralToolbar;
import live.dots.ui.common.custom.DotsPriceButton;

/**
 * View binding for R.layout.fragment_cart.
 */
public final class FragmentCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsPriceButton button;

  @NonNull
  public final RecyclerView cartItemsRecyclerView;

  /**
   * This is the same object as rootView, because bind casts the root rather than searching for it.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final RecyclerView mainRecyclerView;

  @NonNull
  public final RecyclerView recommendedRecyclerView;

  @NonNull
  public final RecyclerView titleRecyclerView;

  @NonNull
  public final DotsGeneralToolbar toolbar;

  private FragmentCartBinding(@NonNull LinearLayout rootView, @NonNull DotsPriceButton button,
      @NonNull RecyclerView cartItemsRecyclerView, @NonNull LinearLayout containerLayout,
      @NonNull RecyclerView mainRecyclerView, @NonNull RecyclerView recommendedRecyclerView,
      @NonNull RecyclerView titleRecyclerView, @NonNull DotsGeneralToolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.cartItemsRecyclerView = cartItemsRecyclerView;
    this.containerLayout = containerLayout;
    this.mainRecyclerView = mainRecyclerView;
    this.recommendedRecyclerView = recommendedRecyclerView;
    this.titleRecyclerView = titleRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root has no parent-made layout params until it is added to a
   * container.
   */
  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The explicit addView below does the attaching, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCartBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first gap. If both main_recycler_view and toolbar
    // are absent, id is R.id.main_recycler_view at the break, and only that one is reported.
    missingId: {
      id = R.id.button;
      DotsPriceButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.cart_items_recycler_view;
      RecyclerView cartItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cartItemsRecyclerView == null) {
        break missingId;
      }

      // This cast runs after button and cart_items_recycler_view are found. A root that is not a
      // LinearLayout throws ClassCastException here, before the remaining lookups run.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.main_recycler_view;
      RecyclerView mainRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mainRecyclerView == null) {
        break missingId;
      }

      id = R.id.recommended_recycler_view;
      RecyclerView recommendedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recommendedRecyclerView == null) {
        break missingId;
      }

      id = R.id.title_recycler_view;
      RecyclerView titleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (titleRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DotsGeneralToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentCartBinding((LinearLayout) rootView, button, cartItemsRecyclerView,
          containerLayout, mainRecyclerView, recommendedRecyclerView, titleRecyclerView, toolbar);
    }
    // Control reaches this point only through a break, with id still naming the absent view, and
    // the thrown message carries that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
