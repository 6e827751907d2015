/*
 * Binds layout_dialog_vertical, whose root LinearLayout is also exposed as the dialog container,
 * along with its title, message and two button texts. inflate builds the views and passes the root
 * to bind. bind takes the container from the root and looks up the four texts, throwing a
 * NullPointerException that names the first one missing. The field set matches
 * LayoutDialogBinding, but the two classes share no type beyond ViewBinding, so callers cannot use
 * one in place of the other.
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
 * View binding for R.layout.layout_dialog_vertical.
 */
public final class LayoutDialogVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root itself, assigned in bind without a lookup, so it and rootView are the same
   * view.
   */
  @NonNull
  public final LinearLayout dialogContainer;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogNegativeButton;

  @NonNull
  public final TextView dialogPositiveButton;

  @NonNull
  public final TextView dialogTitle;

  private LayoutDialogVerticalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogContainer, @NonNull TextView dialogMessage,
      @NonNull TextView dialogNegativeButton, @NonNull TextView dialogPositiveButton,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogContainer = dialogContainer;
    this.dialogMessage = dialogMessage;
    this.dialogNegativeButton = dialogNegativeButton;
    this.dialogPositiveButton = dialogPositiveButton;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the result is the inflated root, not the parent. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_dialog_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogVerticalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException, never with the missing-id error.
      LinearLayout dialogContainer = (LinearLayout) rootView;

      // Each lookup records its id first. For example, if only dialog_title is missing, the three
      // earlier lookups pass and the message names dialog_title.
      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_negative_button;
      TextView dialogNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogNegativeButton == null) {
        break missingId;
      }

      id = R.id.dialog_positive_button;
      TextView dialogPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogPositiveButton == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      return new LayoutDialogVerticalBinding((LinearLayout) rootView, dialogContainer,
          dialogMessage, dialogNegativeButton, dialogPositiveButton, dialogTitle);
    }
    // Converts the numeric id left by the break into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
