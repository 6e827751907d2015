/*
 * Binds the favourites list layout by resolving three blur views, a price button, a parent layout
 * and two included layouts under a LinearLayout root. The inflate overloads inflate the layout and
 * pass the root to bind. bind checks each view in alphabetical id order and only then calls the
 * private constructor, so every field is non-null once an instance exists. A missing view stops
 * binding with a NullPointerException that names its id.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;
import live.dots.ui.common.custom.DotsPriceButtonWithInformer;

/**
 * View binding for R.layout.fragment_favorites_list.
 */
public final class FragmentFavoritesListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout blurBackgroundView;

  @NonNull
  public final ImageView blurImageView;

  @NonNull
  public final LinearLayout blurOverlayView;

  @NonNull
  public final DotsPriceButtonWithInformer button;

  /**
   * Like layoutSkeleton below, this field is a nested binding, not a view. It was built by the
   * nested class's bind from the included view's root.
   */
  @NonNull
  public final LayoutFavoritesDataBinding layoutData;

  @NonNull
  public final LayoutSkeletonReferralProgramBinding layoutSkeleton;

  @NonNull
  public final LinearLayout parentLayout;

  private FragmentFavoritesListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout blurBackgroundView, @NonNull ImageView blurImageView,
      @NonNull LinearLayout blurOverlayView, @NonNull DotsPriceButtonWithInformer button,
      @NonNull LayoutFavoritesDataBinding layoutData,
      @NonNull LayoutSkeletonReferralProgramBinding layoutSkeleton,
      @NonNull LinearLayout parentLayout) {
    this.rootView = rootView;
    this.blurBackgroundView = blurBackgroundView;
    this.blurImageView = blurImageView;
    this.blurOverlayView = blurOverlayView;
    this.button = button;
    this.layoutData = layoutData;
    this.layoutSkeleton = layoutSkeleton;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens below, and only when
    // asked for, in which case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_favorites_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesListBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the failure path can report which view was absent.
    int id;
    missingId: {
      id = R.id.blur_background_view;
      FrameLayout blurBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (blurBackgroundView == null) {
        break missingId;
      }

      id = R.id.blur_image_view;
      ImageView blurImageView = ViewBindings.findChildViewById(rootView, id);
      if (blurImageView == null) {
        break missingId;
      }

      id = R.id.blur_overlay_view;
      LinearLayout blurOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (blurOverlayView == null) {
        break missingId;
      }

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
      // The nested bind runs only after the null check, because it needs an existing root to
      // search.
      LayoutFavoritesDataBinding binding_layoutData = LayoutFavoritesDataBinding.bind(layoutData);

      id = R.id.layout_skeleton;
      View layoutSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (layoutSkeleton == null) {
        break missingId;
      }
      // The skeleton view is bound with LayoutSkeletonReferralProgramBinding, so that class's
      // required views must exist inside it too, or that binding fails first.
      LayoutSkeletonReferralProgramBinding binding_layoutSkeleton = LayoutSkeletonReferralProgramBinding.bind(layoutSkeleton);

      id = R.id.parent_layout;
      // parentLayout is found by id among the root's descendants. It is not taken from the root
      // itself, so it is a different view from getRoot.
      LinearLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      return new FragmentFavoritesListBinding((LinearLayout) rootView, blurBackgroundView,
          blurImageView, blurOverlayView, button, binding_layoutData, binding_layoutSkeleton,
          parentLayout);
    }
    // For example, if layout_data is missing, id holds R.id.layout_data when the break happens.
    // getResourceName turns that id into its package:id/layout_data name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
