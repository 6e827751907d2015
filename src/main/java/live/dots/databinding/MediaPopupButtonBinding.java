/*
 * Gives typed access to the media popup button layout, whose FrameLayout root doubles as the
 * gradient layer. The root holds an image button and a middle background LinearLayout. inflate
 * hands the detached root to bind, which checks the two children and throws NullPointerException
 * naming the first one missing.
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

/**
 * View binding for R.layout.media_popup_button.
 */
public final class MediaPopupButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout gradientLayout;

  @NonNull
  public final ImageView imageButton;

  @NonNull
  public final LinearLayout midBackgroundLayout;

  private MediaPopupButtonBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout gradientLayout, @NonNull ImageView imageButton,
      @NonNull LinearLayout midBackgroundLayout) {
    this.rootView = rootView;
    this.gradientLayout = gradientLayout;
    this.imageButton = imageButton;
    this.midBackgroundLayout = midBackgroundLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPopupButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPopupButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; attachToParent true then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.media_popup_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPopupButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // gradientLayout is the root view itself, so it and getRoot() are the same object. It is
      // taken before any lookup because it cannot be missing.
      FrameLayout gradientLayout = (FrameLayout) rootView;

      id = R.id.image_button;
      ImageView imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.mid_background_layout;
      // findChildViewById is generic, so the result is cast to LinearLayout on assignment; a view
      // of another type with this id would throw ClassCastException.
      LinearLayout midBackgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (midBackgroundLayout == null) {
        break missingId;
      }

      return new MediaPopupButtonBinding((FrameLayout) rootView, gradientLayout, imageButton,
          midBackgroundLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
