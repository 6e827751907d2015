/*
 * Gives typed access to the layout_filter layout: a LinearLayout root with two text views. bind
 * exposes the root twice, as rootView and as filterView, then requires both texts and throws on
 * the first absent one.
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

/**
 * View binding for R.layout.layout_filter.
 */
public final class LayoutFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout filterView;

  @NonNull
  public final TextView subtextFilter;

  @NonNull
  public final TextView textFilter;

  private LayoutFilterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout filterView,
      @NonNull TextView subtextFilter, @NonNull TextView textFilter) {
    this.rootView = rootView;
    this.filterView = filterView;
    this.subtextFilter = subtextFilter;
    this.textFilter = textFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Even with a parent, attachment is left to the addView below. A true attachToParent with a
    // null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.layout_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // filterView is the root cast directly, so it is never looked up and can never be the
      // missing view. A non-LinearLayout root throws ClassCastException here, before any lookup.
      LinearLayout filterView = (LinearLayout) rootView;

      // From here the lookups run subtext_filter, then text_filter, so when both are missing the
      // message names subtext_filter.
      id = R.id.subtext_filter;
      TextView subtextFilter = ViewBindings.findChildViewById(rootView, id);
      if (subtextFilter == null) {
        break missingId;
      }

      id = R.id.text_filter;
      TextView textFilter = ViewBindings.findChildViewById(rootView, id);
      if (textFilter == null) {
        break missingId;
      }

      return new LayoutFilterBinding((LinearLayout) rootView, filterView, subtextFilter,
          textFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
