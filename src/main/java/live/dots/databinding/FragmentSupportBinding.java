/*
 * Binds the support fragment layout: a toolbar, a title, a description and a phone-button text,
 * under a LinearLayout root that is also exposed as containerLayout. Callers pass a parent, or
 * null, and an attach flag to inflate. inflate builds the tree, attaches it only when asked, and
 * delegates to bind. bind resolves the four children in order and throws a NullPointerException
 * naming the first one that is absent.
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
import live.dots.ui.common.custom.DotsGeneralToolbar;

/**
 * View binding for R.layout.fragment_support.
 */
public final class FragmentSupportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TextView supportDescription;

  /**
   * Bound as a plain TextView; any click handling is attached by the caller, not here.
   */
  @NonNull
  public final TextView supportPhoneButton;

  @NonNull
  public final TextView supportTitle;

  @NonNull
  public final DotsGeneralToolbar toolbar;

  /**
   * Private, so only bind creates instances, passing its lookups in the same order they run.
   */
  private FragmentSupportBinding(@NonNull LinearLayout rootView, @NonNull TextView supportDescription,
      @NonNull TextView supportPhoneButton, @NonNull TextView supportTitle,
      @NonNull DotsGeneralToolbar toolbar) {
    this.rootView = rootView;
    // containerLayout is filled from rootView, not from a separate argument, so the two fields
    // always refer to the same LinearLayout.
    this.containerLayout = rootView;
    this.supportDescription = supportDescription;
    this.supportPhoneButton = supportPhoneButton;
    this.supportTitle = supportTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.support_description;
      TextView supportDescription = ViewBindings.findChildViewById(rootView, id);
      if (supportDescription == null) {
        break missingId;
      }

      id = R.id.support_phone_button;
      TextView supportPhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (supportPhoneButton == null) {
        break missingId;
      }

      id = R.id.support_title;
      TextView supportTitle = ViewBindings.findChildViewById(rootView, id);
      if (supportTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DotsGeneralToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all four lookups succeed, so a root of another
      // type with every child present fails here with ClassCastException.
      return new FragmentSupportBinding((LinearLayout) rootView, supportDescription,
          supportPhoneButton, supportTitle, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
