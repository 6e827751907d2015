/*
 * Gives typed access to the layout_input_flat layout: a LinearLayout root with two DotsEditText
 * fields and an inner LinearLayout. bind requires all three children, in the order input_flat,
 * input_stage, layout_flat, and throws naming the first one absent.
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

import live.dots.R;
import live.dots.ui.common.custom.DotsEditText;

/**
 * View binding for R.layout.layout_input_flat.
 */
public final class LayoutInputFlatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsEditText inputFlat;

  @NonNull
  public final DotsEditText inputStage;

  @NonNull
  public final LinearLayout layoutFlat;

  private LayoutInputFlatBinding(@NonNull LinearLayout rootView, @NonNull DotsEditText inputFlat,
      @NonNull DotsEditText inputStage, @NonNull LinearLayout layoutFlat) {
    this.rootView = rootView;
    this.inputFlat = inputFlat;
    this.inputStage = inputStage;
    this.layoutFlat = layoutFlat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputFlatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputFlatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached. The parent, if any, lends only layout params, and addView
    // below attaches the root when asked.
    View root = inflater.inflate(R.layout.layout_input_flat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputFlatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A view with this ID that is not a DotsEditText makes the assignment throw
      // ClassCastException instead of the missing-view exception.
      id = R.id.input_flat;
      DotsEditText inputFlat = ViewBindings.findChildViewById(rootView, id);
      if (inputFlat == null) {
        break missingId;
      }

      id = R.id.input_stage;
      DotsEditText inputStage = ViewBindings.findChildViewById(rootView, id);
      if (inputStage == null) {
        break missingId;
      }

      // layoutFlat is searched by ID rather than taken from the root, so its absence also aborts
      // binding.
      id = R.id.layout_flat;
      LinearLayout layoutFlat = ViewBindings.findChildViewById(rootView, id);
      if (layoutFlat == null) {
        break missingId;
      }

      return new LayoutInputFlatBinding((LinearLayout) rootView, inputFlat, inputStage, layoutFlat);
    }
    // For example, if only input_stage is absent, the first check passes and id is set to
    // input_stage. The break lands here, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
