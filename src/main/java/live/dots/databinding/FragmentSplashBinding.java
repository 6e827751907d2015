/*
 * Binds the splash fragment layout, whose LinearLayout root is also exposed as containerLayout and
 * which must contain a Lottie animation view under the image ID. The inflate overloads end in
 * bind, which checks that one child and throws a NullPointerException naming it when it is absent.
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

import com.airbnb.lottie.LottieAnimationView;

import live.dots.R;

/**
 * View binding for R.layout.fragment_splash.
 */
public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  /**
   * A LottieAnimationView from the Lottie library; this binding only holds the reference, and
   * starting or configuring the animation is left to the caller.
   */
  @NonNull
  public final LottieAnimationView image;

  private FragmentSplashBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull LottieAnimationView image) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.image = image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as containerLayout and needs no lookup, so image is the only child that
      // can trigger the missing-ID error.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.image;
      LottieAnimationView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new FragmentSplashBinding((LinearLayout) rootView, containerLayout, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
