/*
 * Wraps the inflated add-item layout and exposes its button, counter, price, promo price and
 * weight views as final fields. Both inflate overloads hand the inflated root to bind. bind
 * resolves each child by ID before calling the private constructor, so a binding either holds
 * every view or is never created.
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
import live.dots.ui.common.custom.DotsModifierCounter;

/**
 * View binding for R.layout.layout_add_item.
 */
public final class LayoutAddItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnItemAdd;

  @NonNull
  public final LinearLayout layoutAddItem;

  @NonNull
  public final DotsModifierCounter layoutCounter;

  @NonNull
  public final TextView textItemPrice;

  @NonNull
  public final TextView textItemPromoPrice;

  @NonNull
  public final TextView textWeight;

  private LayoutAddItemBinding(@NonNull LinearLayout rootView, @NonNull TextView btnItemAdd,
      @NonNull LinearLayout layoutAddItem, @NonNull DotsModifierCounter layoutCounter,
      @NonNull TextView textItemPrice, @NonNull TextView textItemPromoPrice,
      @NonNull TextView textWeight) {
    this.rootView = rootView;
    this.btnItemAdd = btnItemAdd;
    this.layoutAddItem = layoutAddItem;
    this.layoutCounter = layoutCounter;
    this.textItemPrice = textItemPrice;
    this.textItemPromoPrice = textItemPromoPrice;
    this.textWeight = textWeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that inflates with no parent and without attaching, so the root gets no layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always refused here and done by hand below; parent only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.layout_add_item, parent, false);
    if (attachToParent) {
      // Passing true with a null parent fails here, so attaching needs a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddItemBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the error path can still read the ID whose lookup failed.
    int id;
    missingId: {
      id = R.id.btn_item_add;
      // A null result means no descendant has this ID, and it stops the remaining lookups at once.
      TextView btnItemAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnItemAdd == null) {
        break missingId;
      }

      // The root itself doubles as this field, so it is cast rather than looked up.
      LinearLayout layoutAddItem = (LinearLayout) rootView;

      id = R.id.layout_counter;
      DotsModifierCounter layoutCounter = ViewBindings.findChildViewById(rootView, id);
      if (layoutCounter == null) {
        break missingId;
      }

      id = R.id.text_item_price;
      TextView textItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (textItemPrice == null) {
        break missingId;
      }

      id = R.id.text_item_promo_price;
      TextView textItemPromoPrice = ViewBindings.findChildViewById(rootView, id);
      if (textItemPromoPrice == null) {
        break missingId;
      }

      id = R.id.text_weight;
      TextView textWeight = ViewBindings.findChildViewById(rootView, id);
      if (textWeight == null) {
        break missingId;
      }

      return new LayoutAddItemBinding((LinearLayout) rootView, btnItemAdd, layoutAddItem,
          layoutCounter, textItemPrice, textItemPromoPrice, textWeight);
    }
    // Only a break reaches here. If text_item_price and text_weight are both absent, the message
    // names only text_item_price, the first one checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
