/*
 * Binds the account settings layout to typed fields. inflate builds the view tree without
 * attaching it, optionally adds it to a parent, and passes the root to bind. bind looks up each
 * required child by id and builds the binding only when every lookup succeeds. The root must be a
 * LinearLayout and is exposed twice, through getRoot and as containerLayout.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;
import live.dots.ui.common.custom.DotsGeneralToolbar;

/**
 * View binding for R.layout.fragment_account_settings.
 */
public final class FragmentAccountSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final LinearLayout deleteAccountLayout;

  @NonNull
  public final ProgressBar progressAccountSettings;

  @NonNull
  public final TextView textAccountSettings;

  @NonNull
  public final DotsGeneralToolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private FragmentAccountSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull LinearLayout deleteAccountLayout,
      @NonNull ProgressBar progressAccountSettings, @NonNull TextView textAccountSettings,
      @NonNull DotsGeneralToolbar toolbar) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.deleteAccountLayout = deleteAccountLayout;
    this.progressAccountSettings = progressAccountSettings;
    this.textAccountSettings = textAccountSettings;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view with no parent layout params, and the caller attaches getRoot
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root its layout params, while false stops the inflater from
    // attaching it, so the view is added at most once, by the branch below.
    View root = inflater.inflate(R.layout.fragment_account_settings, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block while id still holds the id just
    // searched, so the error after the block names the first missing view in lookup order.
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout fails here with a
      // ClassCastException instead of the missing-view error.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.delete_account_layout;
      // The variable's type fixes the generic result type, so a view with this id but a different
      // class causes a ClassCastException here rather than a null.
      LinearLayout deleteAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountLayout == null) {
        break missingId;
      }

      id = R.id.progress_account_settings;
      ProgressBar progressAccountSettings = ViewBindings.findChildViewById(rootView, id);
      if (progressAccountSettings == null) {
        break missingId;
      }

      id = R.id.text_account_settings;
      TextView textAccountSettings = ViewBindings.findChildViewById(rootView, id);
      if (textAccountSettings == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DotsGeneralToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentAccountSettingsBinding((LinearLayout) rootView, containerLayout,
          deleteAccountLayout, progressAccountSettings, textAccountSettings, toolbar);
    }
    // Reached only through a break. For example, if the layout has no delete_account_layout, the
    // message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
