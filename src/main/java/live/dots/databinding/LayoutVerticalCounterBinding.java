/*
 * Gives typed access to the vertical counter layout: a LinearLayout root with add and delete touch
 * areas and an image for each. inflate hands the root to bind, which looks the four children up
 * one by one. The binding is built only when all of them are found.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;

/**
 * View binding for R.layout.layout_vertical_counter.
 */
public final class LayoutVerticalCounterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View addItem;

  @NonNull
  public final ImageView bgItemAdd;

  @NonNull
  public final View deleteItem;

  @NonNull
  public final ImageView imgDeleteItem;

  private LayoutVerticalCounterBinding(@NonNull LinearLayout rootView, @NonNull View addItem,
      @NonNull ImageView bgItemAdd, @NonNull View deleteItem, @NonNull ImageView imgDeleteItem) {
    this.rootView = rootView;
    this.addItem = addItem;
    this.bgItemAdd = bgItemAdd;
    this.deleteItem = deleteItem;
    this.imgDeleteItem = imgDeleteItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVerticalCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVerticalCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards, so bind always receives the layout's root rather
    // than the parent.
    View root = inflater.inflate(R.layout.layout_vertical_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVerticalCounterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order add_item, bg_item_add, delete_item, img_delete_item, and the first
    // miss ends the search. With both bg_item_add and delete_item absent, the message names only
    // bg_item_add.
    missingId: {
      id = R.id.add_item;
      View addItem = ViewBindings.findChildViewById(rootView, id);
      if (addItem == null) {
        break missingId;
      }

      id = R.id.bg_item_add;
      ImageView bgItemAdd = ViewBindings.findChildViewById(rootView, id);
      if (bgItemAdd == null) {
        break missingId;
      }

      id = R.id.delete_item;
      View deleteItem = ViewBindings.findChildViewById(rootView, id);
      if (deleteItem == null) {
        break missingId;
      }

      id = R.id.img_delete_item;
      ImageView imgDeleteItem = ViewBindings.findChildViewById(rootView, id);
      if (imgDeleteItem == null) {
        break missingId;
      }

      return new LayoutVerticalCounterBinding((LinearLayout) rootView, addItem, bgItemAdd,
          deleteItem, imgDeleteItem);
    }
    // getResourceName turns the stored id into its full package, type and entry name for the
    // exception message, which makes the missing view identifiable without a debugger.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
