/*
 * Gives typed access to the checkout address editor: an address text with icons, an expand
 * control, several DotsEditText inputs and the LinearLayout rows around them. inflate creates the
 * views from layout_checkout_edit_address and calls bind. bind looks up all fourteen required
 * children in a fixed order and builds the instance, or throws a NullPointerException naming the
 * first missing id. LayoutCheckoutDeliverySectionBinding also calls bind directly, passing in its
 * embedded address view instead of inflating a new one.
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
import live.dots.ui.common.custom.DotsEditText;

/**
 * View binding for R.layout.layout_checkout_edit_address.
 */
public final class LayoutCheckoutEditAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView imgAddress;

  @NonNull
  public final ImageView imgExpandLayout;

  /**
   * Despite its input prefix, this field is typed as a plain TextView, so only TextView methods
   * are available on it without a cast.
   */
  @NonNull
  public final TextView inputAddress;

  @NonNull
  public final DotsEditText inputAddressNote;

  @NonNull
  public final DotsEditText inputFlat;

  @NonNull
  public final DotsEditText inputRoom;

  /**
   * Unlike flat, room, table and the note, stage has no matching row LinearLayout among these
   * fields, so showing or hiding it has to go through the input itself.
   */
  @NonNull
  public final DotsEditText inputStage;

  @NonNull
  public final DotsEditText inputTable;

  @NonNull
  public final LinearLayout layoutAddress;

  @NonNull
  public final LinearLayout layoutAddressNote;

  @NonNull
  public final LinearLayout layoutFlat;

  @NonNull
  public final LinearLayout layoutRoom;

  @NonNull
  public final LinearLayout layoutTable;

  private LayoutCheckoutEditAddressBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerView, @NonNull ImageView imgAddress, @NonNull ImageView imgExpandLayout,
      @NonNull TextView inputAddress, @NonNull DotsEditText inputAddressNote,
      @NonNull DotsEditText inputFlat, @NonNull DotsEditText inputRoom,
      @NonNull DotsEditText inputStage, @NonNull DotsEditText inputTable,
      @NonNull LinearLayout layoutAddress, @NonNull LinearLayout layoutAddressNote,
      @NonNull LinearLayout layoutFlat, @NonNull LinearLayout layoutRoom,
      @NonNull LinearLayout layoutTable) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.imgAddress = imgAddress;
    this.imgExpandLayout = imgExpandLayout;
    this.inputAddress = inputAddress;
    this.inputAddressNote = inputAddressNote;
    this.inputFlat = inputFlat;
    this.inputRoom = inputRoom;
    this.inputStage = inputStage;
    this.inputTable = inputTable;
    this.layoutAddress = layoutAddress;
    this.layoutAddressNote = layoutAddressNote;
    this.layoutFlat = layoutFlat;
    this.layoutRoom = layoutRoom;
    this.layoutTable = layoutTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCheckoutEditAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root is not attached to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCheckoutEditAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false and addView runs separately, so the returned root is always the inflated
    // view and not the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_checkout_edit_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCheckoutEditAddressBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and each one sets id first. Example: if input_room is
    // absent, the first six lookups succeed, the seventh breaks, and the message names input_room;
    // input_stage and the ids after it are never checked.
    missingId: {
      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.img_address;
      ImageView imgAddress = ViewBindings.findChildViewById(rootView, id);
      if (imgAddress == null) {
        break missingId;
      }

      id = R.id.img_expand_layout;
      ImageView imgExpandLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgExpandLayout == null) {
        break missingId;
      }

      id = R.id.input_address;
      TextView inputAddress = ViewBindings.findChildViewById(rootView, id);
      if (inputAddress == null) {
        break missingId;
      }

      id = R.id.input_address_note;
      // The lookup's return type is inferred from the declared variable. A view with this id that
      // is not a DotsEditText therefore throws ClassCastException here, not the
      // NullPointerException used for a missing id.
      DotsEditText inputAddressNote = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressNote == null) {
        break missingId;
      }

      id = R.id.input_flat;
      DotsEditText inputFlat = ViewBindings.findChildViewById(rootView, id);
      if (inputFlat == null) {
        break missingId;
      }

      id = R.id.input_room;
      DotsEditText inputRoom = ViewBindings.findChildViewById(rootView, id);
      if (inputRoom == null) {
        break missingId;
      }

      id = R.id.input_stage;
      DotsEditText inputStage = ViewBindings.findChildViewById(rootView, id);
      if (inputStage == null) {
        break missingId;
      }

      id = R.id.input_table;
      DotsEditText inputTable = ViewBindings.findChildViewById(rootView, id);
      if (inputTable == null) {
        break missingId;
      }

      id = R.id.layout_address;
      LinearLayout layoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddress == null) {
        break missingId;
      }

      id = R.id.layout_address_note;
      LinearLayout layoutAddressNote = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddressNote == null) {
        break missingId;
      }

      id = R.id.layout_flat;
      LinearLayout layoutFlat = ViewBindings.findChildViewById(rootView, id);
      if (layoutFlat == null) {
        break missingId;
      }

      id = R.id.layout_room;
      LinearLayout layoutRoom = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoom == null) {
        break missingId;
      }

      id = R.id.layout_table;
      LinearLayout layoutTable = ViewBindings.findChildViewById(rootView, id);
      if (layoutTable == null) {
        break missingId;
      }

      // The cast is the only check on the root's own type, and it must be a LinearLayout.
      return new LayoutCheckoutEditAddressBinding((LinearLayout) rootView, dividerView, imgAddress,
          imgExpandLayout, inputAddress, inputAddressNote, inputFlat, inputRoom, inputStage,
          inputTable, layoutAddress, layoutAddressNote, layoutFlat, layoutRoom, layoutTable);
    }
    // getResourceName turns the numeric id that failed into its resource name, so the message
    // identifies the view by name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
