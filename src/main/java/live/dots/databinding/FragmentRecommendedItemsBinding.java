/*
 * Holds typed references to the views of the recommended-items fragment layout: a confirm button,
 * a recycler view and a category-name text. Its LinearLayout root is exposed both through getRoot
 * and as containerLayout. Callers either use one of the inflate overloads, which both end in bind,
 * or call bind directly on a view that is already inflated. bind looks up each child by ID in a
 * fixed order and stops at the first one it cannot find.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;
import live.dots.ui.common.custom.DotsConfirmButton;

/**
 * View binding for R.layout.fragment_recommended_items.
 */
public final class FragmentRecommendedItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsConfirmButton button;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final RecyclerView recommendedRecyclerView;

  @NonNull
  public final TextView textCategoryName;

  private FragmentRecommendedItemsBinding(@NonNull LinearLayout rootView,
      @NonNull DotsConfirmButton button, @NonNull LinearLayout containerLayout,
      @NonNull RecyclerView recommendedRecyclerView, @NonNull TextView textCategoryName) {
    this.rootView = rootView;
    this.button = button;
    this.containerLayout = containerLayout;
    this.recommendedRecyclerView = recommendedRecyclerView;
    this.textCategoryName = textCategoryName;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast to use
   * layout-specific methods on the root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendedItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendedItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the parent only supplies layout
    // parameters; attaching is a separate step below, and a true attachToParent therefore requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_recommended_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendedItemsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      DotsConfirmButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The root itself is the container, so a root that is not a LinearLayout fails here with a
      // ClassCastException instead of the missing-ID error.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.recommended_recycler_view;
      RecyclerView recommendedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recommendedRecyclerView == null) {
        break missingId;
      }

      id = R.id.text_category_name;
      TextView textCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (textCategoryName == null) {
        break missingId;
      }

      return new FragmentRecommendedItemsBinding((LinearLayout) rootView, button, containerLayout,
          recommendedRecyclerView, textCategoryName);
    }
    // id still holds the last ID assigned, so the message names the first child that was not
    // found; for example, a layout lacking the recycler view reports the resource name of
    // recommended_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
