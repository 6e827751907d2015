/*
 * Gives typed access to the layout_image_edit_text layout: a LinearLayout root holding an
 * EditText, an icon, a counter text, a ConstraintLayout and two plain Views. bind finds all six
 * children in a fixed order. It stores the current ID before each lookup, so a failed lookup can
 * be reported by name, and it builds the binding only after every lookup succeeds.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;

/**
 * View binding for R.layout.layout_image_edit_text.
 */
public final class LayoutImageEditTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ConstraintLayout progressBottomLayout;

  @NonNull
  public final TextView textCounter;

  /**
   * Typed as plain View, so callers get only the base View API without a cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View viewFg;

  private LayoutImageEditTextBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
      @NonNull ImageView imgIcon, @NonNull ConstraintLayout progressBottomLayout,
      @NonNull TextView textCounter, @NonNull View view, @NonNull View viewFg) {
    this.rootView = rootView;
    this.editText = editText;
    this.imgIcon = imgIcon;
    this.progressBottomLayout = progressBottomLayout;
    this.textCounter = textCounter;
    this.view = view;
    this.viewFg = viewFg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is created detached from parent and is attached only if attachToParent is true,
    // after inflation completes.
    View root = inflater.inflate(R.layout.layout_image_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageEditTextBinding bind(@NonNull View rootView) {
    int id;
    // The order is edit_text, img_icon, progress_bottom_layout, text_counter, view, view_fg. If
    // img_icon and view_fg are both missing, id holds img_icon at the break, and that is the name
    // thrown.
    missingId: {
      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      // The lookup's generic result is assigned to ConstraintLayout, so a view of a different type
      // under this ID fails with ClassCastException instead of the missing-view exception.
      id = R.id.progress_bottom_layout;
      ConstraintLayout progressBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBottomLayout == null) {
        break missingId;
      }

      id = R.id.text_counter;
      TextView textCounter = ViewBindings.findChildViewById(rootView, id);
      if (textCounter == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_fg;
      View viewFg = ViewBindings.findChildViewById(rootView, id);
      if (viewFg == null) {
        break missingId;
      }

      // Casting the root to LinearLayout means a layout with another root type throws
      // ClassCastException here.
      return new LayoutImageEditTextBinding((LinearLayout) rootView, editText, imgIcon,
          progressBottomLayout, textCounter, view, viewFg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
