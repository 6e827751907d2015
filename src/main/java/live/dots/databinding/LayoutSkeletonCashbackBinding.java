/*
 * Gives typed access to the layout_skeleton_cashback layout, whose FrameLayout root is its only
 * exposed view. bind performs no child lookups, so it never reports a missing ID; it only rejects
 * a null root and casts it.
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
 * View binding for R.layout.layout_skeleton_cashback.
 */
public final class LayoutSkeletonCashbackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutSkeletonCashback;

  private LayoutSkeletonCashbackBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutSkeletonCashback) {
    this.rootView = rootView;
    this.layoutSkeletonCashback = layoutSkeletonCashback;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSkeletonCashbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSkeletonCashbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_skeleton_cashback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSkeletonCashbackBinding bind(@NonNull View rootView) {
    // An explicit null check stands where other bindings do ID lookups. A null root fails here
    // with the message rootView, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // layoutSkeletonCashback is the root itself, so it and getRoot() return the same FrameLayout.
    // Any other root type throws ClassCastException.
    FrameLayout layoutSkeletonCashback = (FrameLayout) rootView;

    return new LayoutSkeletonCashbackBinding((FrameLayout) rootView, layoutSkeletonCashback);
  }
}
