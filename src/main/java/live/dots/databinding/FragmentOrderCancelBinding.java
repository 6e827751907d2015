/*
 * Binds the order-cancel layout, exposing a confirm button, a progress bar, a text view and a
 * toolbar, with the LinearLayout root also exposed as containerLayout. The inflate overloads
 * inflate the layout and pass the root to bind. bind checks each child in alphabetical id order
 * and calls the private constructor only after all are found. A missing child stops binding with a
 * NullPointerException naming its id.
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
import live.dots.ui.common.custom.DotsConfirmButton;
import live.dots.ui.common.custom.DotsGeneralToolbar;

/**
 * View binding for R.layout.fragment_order_cancel.
 */
public final class FragmentOrderCancelBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes this same object as containerLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsConfirmButton button;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textOrderCancel;

  @NonNull
  public final DotsGeneralToolbar toolbar;

  private FragmentOrderCancelBinding(@NonNull LinearLayout rootView,
      @NonNull DotsConfirmButton button, @NonNull LinearLayout containerLayout,
      @NonNull ProgressBar progress, @NonNull TextView textOrderCancel,
      @NonNull DotsGeneralToolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.containerLayout = containerLayout;
    this.progress = progress;
    this.textOrderCancel = textOrderCancel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters. addView attaches the view when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_order_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderCancelBinding bind(@NonNull View rootView) {
    // id records the lookup in progress so that a break can be reported by name.
    int id;
    missingId: {
      id = R.id.button;
      DotsConfirmButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // There is no lookup for the root, so id still holds R.id.button from the step above. That
      // is safe only because every later lookup sets id again before it can break.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text_order_cancel;
      TextView textOrderCancel = ViewBindings.findChildViewById(rootView, id);
      if (textOrderCancel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DotsGeneralToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // containerLayout and the first argument refer to the same view.
      return new FragmentOrderCancelBinding((LinearLayout) rootView, button, containerLayout,
          progress, textOrderCancel, toolbar);
    }
    // For example, if text_order_cancel is absent, id is R.id.text_order_cancel and the message
    // ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
