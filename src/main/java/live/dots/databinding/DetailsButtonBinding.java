/*
 * Binds the details_button layout, whose root LinearLayout holds a text view. inflate builds the
 * tree and hands the root to bind. bind checks for that text view by id and either returns a
 * binding with both views or throws a NullPointerException naming the missing id.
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
 * View binding for R.layout.details_button.
 */
public final class DetailsButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout layoutDetailsButton;

  @NonNull
  public final TextView textDetailsButton;

  private DetailsButtonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutDetailsButton, @NonNull TextView textDetailsButton) {
    this.rootView = rootView;
    this.layoutDetailsButton = layoutDetailsButton;
    this.textDetailsButton = textDetailsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.details_button, parent, false);
    if (attachToParent) {
      // Throws if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup: a root that is not a LinearLayout throws
      // ClassCastException, not the missing-view error.
      LinearLayout layoutDetailsButton = (LinearLayout) rootView;

      id = R.id.text_details_button;
      TextView textDetailsButton = ViewBindings.findChildViewById(rootView, id);
      // This is the only lookup, so text_details_button is the only name the error below can
      // carry.
      if (textDetailsButton == null) {
        break missingId;
      }

      return new DetailsButtonBinding((LinearLayout) rootView, layoutDetailsButton,
          textDetailsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
