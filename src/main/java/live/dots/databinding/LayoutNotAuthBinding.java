/*
 * Gives typed access to the layout_not_auth layout: a LinearLayout root, also exposed as
 * layoutNotAuth, holding a confirm button and two text views. bind checks the button, takes the
 * root by cast, then checks the two texts, throwing on the first child that is missing.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;
import live.dots.ui.common.custom.DotsConfirmButton;

/**
 * View binding for R.layout.layout_not_auth.
 */
public final class LayoutNotAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsConfirmButton btnToProfile;

  @NonNull
  public final LinearLayout layoutNotAuth;

  @NonNull
  public final TextView textNotAuth;

  @NonNull
  public final TextView textNotAuthTitle;

  private LayoutNotAuthBinding(@NonNull LinearLayout rootView,
      @NonNull DotsConfirmButton btnToProfile, @NonNull LinearLayout layoutNotAuth,
      @NonNull TextView textNotAuth, @NonNull TextView textNotAuthTitle) {
    this.rootView = rootView;
    this.btnToProfile = btnToProfile;
    this.layoutNotAuth = layoutNotAuth;
    this.textNotAuth = textNotAuth;
    this.textNotAuthTitle = textNotAuthTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument inflate passes a null parent and false, so that form never attaches. Only
    // this overload, called with a parent and attachToParent true, does.
    View root = inflater.inflate(R.layout.layout_not_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotAuthBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it on the failing view. For example, a
    // missing text_not_auth_title yields a message naming that ID.
    missingId: {
      id = R.id.btn_to_profile;
      DotsConfirmButton btnToProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnToProfile == null) {
        break missingId;
      }

      // This cast sits between lookups but needs no ID, so it cannot trigger a break. It throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout layoutNotAuth = (LinearLayout) rootView;

      id = R.id.text_not_auth;
      TextView textNotAuth = ViewBindings.findChildViewById(rootView, id);
      if (textNotAuth == null) {
        break missingId;
      }

      id = R.id.text_not_auth_title;
      TextView textNotAuthTitle = ViewBindings.findChildViewById(rootView, id);
      if (textNotAuthTitle == null) {
        break missingId;
      }

      return new LayoutNotAuthBinding((LinearLayout) rootView, btnToProfile, layoutNotAuth,
          textNotAuth, textNotAuthTitle);
    }
    // A missing view surfaces as a NullPointerException with a readable message rather than as a
    // null field, since every field is required.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
