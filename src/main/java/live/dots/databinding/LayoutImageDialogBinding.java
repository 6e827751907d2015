/*
 * Gives typed access to the layout_image_dialog layout: a LinearLayout root, also exposed as
 * dialogContainer, holding an image, a message and a title. bind resolves the three children in
 * that order and throws a NullPointerException naming the first absent one, so a returned binding
 * always holds all of them.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;

/**
 * View binding for R.layout.layout_image_dialog.
 */
public final class LayoutImageDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogContainer;

  @NonNull
  public final ImageView dialogImage;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  private LayoutImageDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogContainer, @NonNull ImageView dialogImage,
      @NonNull TextView dialogMessage, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogContainer = dialogContainer;
    this.dialogImage = dialogImage;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, its layout params shape the inflated root while attachment waits for the
    // addView below. The one-argument overload passes a null parent and false.
    View root = inflater.inflate(R.layout.layout_image_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // dialogContainer is the root object cast, not a searched child, so it equals getRoot() and
      // needs no null check.
      LinearLayout dialogContainer = (LinearLayout) rootView;

      id = R.id.dialog_image;
      ImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      return new LayoutImageDialogBinding((LinearLayout) rootView, dialogContainer, dialogImage,
          dialogMessage, dialogTitle);
    }
    // getResourceName expands the failing int ID to its full resource name; for example, a missing
    // message view yields a name ending in id/dialog_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
