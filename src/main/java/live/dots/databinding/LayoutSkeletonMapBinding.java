/*
 * Gives typed access to the skeleton map layout, whose FrameLayout root holds a button placeholder
 * and a toolbar placeholder. Both inflate overloads inflate the layout detached, optionally add it
 * to the parent and pass the root to bind. bind can also wrap a view inflated elsewhere, and
 * throws if a required child is absent.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;

/**
 * View binding for R.layout.layout_skeleton_map.
 */
public final class LayoutSkeletonMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View buttonViewSkeleton;

  @NonNull
  public final FrameLayout skeleton;

  @NonNull
  public final View toolbarViewSkeleton;

  private LayoutSkeletonMapBinding(@NonNull FrameLayout rootView, @NonNull View buttonViewSkeleton,
      @NonNull FrameLayout skeleton, @NonNull View toolbarViewSkeleton) {
    this.rootView = rootView;
    this.buttonViewSkeleton = buttonViewSkeleton;
    this.skeleton = skeleton;
    this.toolbarViewSkeleton = toolbarViewSkeleton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSkeletonMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSkeletonMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the layout's own root rather than the
    // parent, so bind gets the view it expects. The parent still supplies layout params, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_skeleton_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSkeletonMapBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out to the single error path below, where id still holds the view
    // that was not found.
    missingId: {
      id = R.id.button_view_skeleton;
      View buttonViewSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewSkeleton == null) {
        break missingId;
      }

      // The root itself serves as the skeleton field, so no lookup can fail for it.
      FrameLayout skeleton = (FrameLayout) rootView;

      id = R.id.toolbar_view_skeleton;
      View toolbarViewSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarViewSkeleton == null) {
        break missingId;
      }

      return new LayoutSkeletonMapBinding((FrameLayout) rootView, buttonViewSkeleton, skeleton,
          toolbarViewSkeleton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
