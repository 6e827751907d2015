/*
 * Binds the confirm_button layout. inflate creates the tree and passes the root to bind, which
 * fetches the confirm text, the progress bar and the decoration line by id and returns them
 * together with the root. The first missing view stops the lookups and is named in a
 * NullPointerException, so a binding only exists once every view is present.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;

/**
 * View binding for R.layout.confirm_button.
 */
public final class ConfirmButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Refers to the root itself, not to a separate child.
   */
  @NonNull
  public final FrameLayout buttonContainer;

  @NonNull
  public final ProgressBar circularProgressBar;

  @NonNull
  public final View decorationLine;

  private ConfirmButtonBinding(@NonNull FrameLayout rootView, @NonNull TextView btnConfirm,
      @NonNull FrameLayout buttonContainer, @NonNull ProgressBar circularProgressBar,
      @NonNull View decorationLine) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.buttonContainer = buttonContainer;
    this.circularProgressBar = circularProgressBar;
    this.decorationLine = decorationLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached yet, so the parent only supplies layout params.
    View root = inflater.inflate(R.layout.confirm_button, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmButtonBinding bind(@NonNull View rootView) {
    int id;
    // Every failed check jumps past the constructor call, with id naming the absent view.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // Takes the root as the container; a root that is not a FrameLayout throws
      // ClassCastException.
      FrameLayout buttonContainer = (FrameLayout) rootView;

      id = R.id.circularProgressBar;
      ProgressBar circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.decoration_line;
      View decorationLine = ViewBindings.findChildViewById(rootView, id);
      if (decorationLine == null) {
        break missingId;
      }

      return new ConfirmButtonBinding((FrameLayout) rootView, btnConfirm, buttonContainer,
          circularProgressBar, decorationLine);
    }
    // Turns the numeric id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
