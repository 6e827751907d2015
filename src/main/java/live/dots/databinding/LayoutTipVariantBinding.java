/*
 * Gives typed access to the tip variant layout: a LinearLayout root and its one required TextView.
 * inflate reaches the root and passes it to bind, which looks the text view up by id. If the text
 * view is absent, bind throws NullPointerException naming the id.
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
 * View binding for R.layout.layout_tip_variant.
 */
public final class LayoutTipVariantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTipVariant;

  private LayoutTipVariantBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textTipVariant) {
    this.rootView = rootView;
    this.textTipVariant = textTipVariant;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTipVariantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTipVariantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added only after inflating detached, so root is always the layout's own root
    // whether or not a parent is given.
    View root = inflater.inflate(R.layout.layout_tip_variant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTipVariantBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_tip_variant;
      TextView textTipVariant = ViewBindings.findChildViewById(rootView, id);
      if (textTipVariant == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root throws
      // ClassCastException here.
      return new LayoutTipVariantBinding((LinearLayout) rootView, textTipVariant);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
