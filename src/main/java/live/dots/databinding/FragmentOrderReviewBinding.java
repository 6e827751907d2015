/*
 * Holds typed references to the views of the order review screen, whose root is a LinearLayout.
 * Callers get an instance through inflate, which inflates the layout and passes its root to bind,
 * or by calling bind directly on a root that is already inflated. bind looks up each required
 * child by id and throws before constructing anything if one is absent. The included rating layout
 * is wrapped in its own binding, so its children are reached through layoutActiveOrderRating.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;
import live.dots.ui.common.custom.DotsGeneralToolbar;

/**
 * View binding for R.layout.fragment_order_review.
 */
public final class FragmentOrderReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root view; bind gets it by casting the root, not by lookup, so it can never
   * cause the missing-view error.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final LayoutActiveOrderRatingBinding layoutActiveOrderRating;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final DotsGeneralToolbar toolbar;

  /**
   * Private, so every instance comes from bind after each view has been found.
   */
  private FragmentOrderReviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout,
      @NonNull LayoutActiveOrderRatingBinding layoutActiveOrderRating,
      @NonNull ProgressBar progress, @NonNull DotsGeneralToolbar toolbar) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.layoutActiveOrderRating = layoutActiveOrderRating;
    this.progress = progress;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attach set to false, so the parent only supplies layout
   * parameters; it is then added with addView when attachToParent is true, so parent must be
   * non-null in that case.
   */
  @NonNull
  public static FragmentOrderReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderReviewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding that view's id, so the
    // exception names the first missing view in the order checked.
    missingId: {
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.layout_active_order_rating;
      View layoutActiveOrderRating = ViewBindings.findChildViewById(rootView, id);
      if (layoutActiveOrderRating == null) {
        break missingId;
      }
      LayoutActiveOrderRatingBinding binding_layoutActiveOrderRating = LayoutActiveOrderRatingBinding.bind(layoutActiveOrderRating);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DotsGeneralToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentOrderReviewBinding((LinearLayout) rootView, containerLayout,
          binding_layoutActiveOrderRating, progress, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
