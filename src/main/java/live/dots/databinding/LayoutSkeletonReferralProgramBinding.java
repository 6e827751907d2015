/*
 * Wraps the referral-program skeleton layout, whose `FrameLayout` root is also exposed as
 * `skeleton`. Because no child lookup is done, `bind` can only fail on a null root or on a root
 * that is not a `FrameLayout`.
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

public final class LayoutSkeletonReferralProgramBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as `rootView`; both come from the one cast in `bind`.
   */
  @NonNull
  public final FrameLayout skeleton;

  private LayoutSkeletonReferralProgramBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout skeleton) {
    this.rootView = rootView;
    this.skeleton = skeleton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSkeletonReferralProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * `parent` supplies layout params only. Attaching happens through `addView`, so `attachToParent`
   * true needs a non-null `parent`.
   */
  @NonNull
  public static LayoutSkeletonReferralProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_skeleton_referral_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSkeletonReferralProgramBinding bind(@NonNull View rootView) {
    // The explicit check throws a `NullPointerException` naming `rootView` before the cast is
    // reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with `ClassCastException`, since nothing is looked up by
    // id.
    FrameLayout skeleton = (FrameLayout) rootView;

    return new LayoutSkeletonReferralProgramBinding((FrameLayout) rootView, skeleton);
  }
}
