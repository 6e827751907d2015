/*
 * Gives typed access to the layout_skeleton_company_list layout, whose FrameLayout root is also
 * exposed as layoutSkeleton. With no child views to find, bind only null-checks and casts its
 * argument.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import live.dots.R;

/**
 * View binding for R.layout.layout_skeleton_company_list.
 */
public final class LayoutSkeletonCompanyListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutSkeleton;

  private LayoutSkeletonCompanyListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutSkeleton) {
    this.rootView = rootView;
    this.layoutSkeleton = layoutSkeleton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSkeletonCompanyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSkeletonCompanyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. With attachToParent true, the root is added to parent
    // afterwards, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_skeleton_company_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSkeletonCompanyListBinding bind(@NonNull View rootView) {
    // A null rootView fails here with the message rootView rather than later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up as the same FrameLayout, so changes made through layoutSkeleton are
    // changes to getRoot().
    FrameLayout layoutSkeleton = (FrameLayout) rootView;

    return new LayoutSkeletonCompanyListBinding((FrameLayout) rootView, layoutSkeleton);
  }
}
