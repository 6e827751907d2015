/*
 * Wraps the `layout_user_data` form: three `DotsEditText` inputs, one `DotsImageEditText`, and a
 * `MaterialCheckBox` with its own `ConstraintLayout` and title text. `inflate` builds the layout
 * and passes the root to `bind`. `bind` takes the root itself as `containerUserData`, then
 * resolves seven children by id in a fixed order. The first missing id aborts with a
 * `NullPointerException` naming it; otherwise a holder with all nine final references is returned.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;

import live.dots.R;
import live.dots.ui.common.custom.DotsEditText;
import live.dots.ui.common.custom.DotsImageEditText;
import live.dots.ui.common.custom.DotsTextView;

public final class LayoutUserDataBinding implements ViewBinding {
  /**
   * Returned by `getRoot`; it is the same object as `containerUserData`, because both come from
   * one root cast in `bind`.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerUserData;

  @NonNull
  public final MaterialCheckBox doNotCallCheckbox;

  @NonNull
  public final ConstraintLayout doNotCallView;

  /**
   * `inputName`, `inputPhone` and `inputQuantity` share the `DotsEditText` type. Swapping their
   * ids or constructor arguments would compile yet bind the wrong fields.
   */
  @NonNull
  public final DotsEditText inputName;

  @NonNull
  public final DotsImageEditText inputNote;

  @NonNull
  public final DotsEditText inputPhone;

  @NonNull
  public final DotsEditText inputQuantity;

  @NonNull
  public final DotsTextView textTitleDoNotCall;

  /**
   * Private; only `bind` creates instances, and only after every lookup returned a view.
   */
  private LayoutUserDataBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerUserData, @NonNull MaterialCheckBox doNotCallCheckbox,
      @NonNull ConstraintLayout doNotCallView, @NonNull DotsEditText inputName,
      @NonNull DotsImageEditText inputNote, @NonNull DotsEditText inputPhone,
      @NonNull DotsEditText inputQuantity, @NonNull DotsTextView textTitleDoNotCall) {
    this.rootView = rootView;
    this.containerUserData = containerUserData;
    this.doNotCallCheckbox = doNotCallCheckbox;
    this.doNotCallView = doNotCallView;
    this.inputName = inputName;
    this.inputNote = inputNote;
    this.inputPhone = inputPhone;
    this.inputQuantity = inputQuantity;
    this.textTitleDoNotCall = textTitleDoNotCall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * `parent` provides layout params while inflating without attaching. `addView` then attaches the
   * root, so `attachToParent` true needs a non-null `parent`.
   */
  @NonNull
  public static LayoutUserDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_user_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup and sets no `id`, so a root that is not a `LinearLayout`
      // fails with `ClassCastException` before any child is searched.
      LinearLayout containerUserData = (LinearLayout) rootView;

      // The order is checkbox, its view, name, note, phone, quantity, title. For example, if only
      // `input_phone` is absent, the first four lookups succeed and the message names
      // `input_phone`.
      id = R.id.doNotCallCheckbox;
      MaterialCheckBox doNotCallCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (doNotCallCheckbox == null) {
        break missingId;
      }

      id = R.id.doNotCallView;
      ConstraintLayout doNotCallView = ViewBindings.findChildViewById(rootView, id);
      if (doNotCallView == null) {
        break missingId;
      }

      id = R.id.input_name;
      DotsEditText inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.input_note;
      DotsImageEditText inputNote = ViewBindings.findChildViewById(rootView, id);
      if (inputNote == null) {
        break missingId;
      }

      id = R.id.input_phone;
      DotsEditText inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.input_quantity;
      DotsEditText inputQuantity = ViewBindings.findChildViewById(rootView, id);
      if (inputQuantity == null) {
        break missingId;
      }

      // The last lookup; its absence is reported only after the six earlier ones have passed.
      id = R.id.textTitleDoNotCall;
      DotsTextView textTitleDoNotCall = ViewBindings.findChildViewById(rootView, id);
      if (textTitleDoNotCall == null) {
        break missingId;
      }

      return new LayoutUserDataBinding((LinearLayout) rootView, containerUserData,
          doNotCallCheckbox, doNotCallView, inputName, inputNote, inputPhone, inputQuantity,
          textTitleDoNotCall);
    }
    // Reached only by a break; the message carries the package:type/entry name of the id that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
