/*
 * Exposes the fragment_categories tree as a price button with informer and two included
 * sub-layouts, each wrapped in its own binding class. inflate builds the tree and passes it to
 * bind. bind looks up the three ids in order and throws on the first one that has no view.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;
import live.dots.ui.common.custom.DotsPriceButtonWithInformer;

/**
 * View binding for R.layout.fragment_categories.
 */
public final class FragmentCategoriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsPriceButtonWithInformer button;

  /**
   * Wraps the view found under layout_data, and callers reach that view's children through this
   * binding.
   */
  @NonNull
  public final LayoutCategoriesDataBinding layoutData;

  @NonNull
  public final LayoutSkeletonReferralProgramBinding layoutSkeleton;

  private FragmentCategoriesBinding(@NonNull LinearLayout rootView,
      @NonNull DotsPriceButtonWithInformer button, @NonNull LayoutCategoriesDataBinding layoutData,
      @NonNull LayoutSkeletonReferralProgramBinding layoutSkeleton) {
    this.rootView = rootView;
    this.button = button;
    this.layoutData = layoutData;
    this.layoutSkeleton = layoutSkeleton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent and the attaching comes from the addView call, which fails on
    // a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoriesBinding bind(@NonNull View rootView) {
    int id;
    // If button is present but layout_data is missing, the break leaves id at R.id.layout_data,
    // and layout_skeleton is never searched.
    missingId: {
      id = R.id.button;
      DotsPriceButtonWithInformer button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.layout_data;
      View layoutData = ViewBindings.findChildViewById(rootView, id);
      if (layoutData == null) {
        break missingId;
      }
      LayoutCategoriesDataBinding binding_layoutData = LayoutCategoriesDataBinding.bind(layoutData);

      id = R.id.layout_skeleton;
      View layoutSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (layoutSkeleton == null) {
        break missingId;
      }
      LayoutSkeletonReferralProgramBinding binding_layoutSkeleton = LayoutSkeletonReferralProgramBinding.bind(layoutSkeleton);

      // The root cast comes after every lookup, so a missing child is reported ahead of a root
      // that is not a LinearLayout.
      return new FragmentCategoriesBinding((LinearLayout) rootView, button, binding_layoutData,
          binding_layoutSkeleton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
