/*
 * Wraps the cart item layout that shows a company's name and address. `inflate` builds
 * `R.layout.item_company_name_cart` and passes its root to `bind`. `bind` looks up the address and
 * name text views by id and stores them, with the root, in final fields. If either lookup fails,
 * no holder is built; an exception naming the missing id is thrown instead, so a returned holder
 * never has a null view.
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
import live.dots.ui.common.custom.DotsTextView;

public final class ItemCompanyNameCartBinding implements ViewBinding {
  /**
   * The inflated root, returned by `getRoot`; `bind` casts it to `LinearLayout`, so a root of
   * another type fails there with `ClassCastException`.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsTextView textCompanyAddress;

  @NonNull
  public final DotsTextView textCompanyName;

  /**
   * Private, so `bind` is the only way in. The two `DotsTextView` arguments share a type, so
   * swapping them would compile but bind the wrong views.
   */
  private ItemCompanyNameCartBinding(@NonNull LinearLayout rootView,
      @NonNull DotsTextView textCompanyAddress, @NonNull DotsTextView textCompanyName) {
    this.rootView = rootView;
    this.textCompanyAddress = textCompanyAddress;
    this.textCompanyName = textCompanyName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompanyNameCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * `parent` is given to the inflater with attach set to false, so the root gets layout params
   * from it without being added. An explicit `addView` then attaches the root, which means
   * `attachToParent` true needs a non-null `parent`.
   */
  @NonNull
  public static ItemCompanyNameCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_company_name_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompanyNameCartBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run address first, then name. The first null breaks out of this block with `id`
    // still holding the id not found.
    missingId: {
      id = R.id.text_company_address;
      DotsTextView textCompanyAddress = ViewBindings.findChildViewById(rootView, id);
      if (textCompanyAddress == null) {
        break missingId;
      }

      id = R.id.text_company_name;
      DotsTextView textCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (textCompanyName == null) {
        break missingId;
      }

      return new ItemCompanyNameCartBinding((LinearLayout) rootView, textCompanyAddress,
          textCompanyName);
    }
    // Reached only through a break; `getResourceName` turns the failing id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
