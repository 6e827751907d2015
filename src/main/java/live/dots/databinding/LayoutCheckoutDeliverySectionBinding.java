/*
 * Wraps the checkout delivery section so callers reach its list, price and type texts and an
 * embedded address editor through typed fields. The inflate overloads create the views from
 * layout_checkout_delivery_section and pass the root to bind. bind finds every required child,
 * hands the nested address block to LayoutCheckoutEditAddressBinding.bind and builds the instance.
 * A missing child ends binding with a NullPointerException that names its id.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;

/**
 * View binding for R.layout.layout_checkout_delivery_section.
 */
public final class LayoutCheckoutDeliverySectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView deliveryRecyclerview;

  @NonNull
  public final LinearLayout layoutDelivery;

  /**
   * This holds a nested binding rather than a plain view, so the address editor's own children are
   * reached as layoutEditAddress.inputFlat and so on.
   */
  @NonNull
  public final LayoutCheckoutEditAddressBinding layoutEditAddress;

  @NonNull
  public final LinearLayout layoutPriceDelivery;

  @NonNull
  public final TextView textDeliveryPriceTitle;

  @NonNull
  public final TextView textDeliveryType;

  private LayoutCheckoutDeliverySectionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView deliveryRecyclerview, @NonNull LinearLayout layoutDelivery,
      @NonNull LayoutCheckoutEditAddressBinding layoutEditAddress,
      @NonNull LinearLayout layoutPriceDelivery, @NonNull TextView textDeliveryPriceTitle,
      @NonNull TextView textDeliveryType) {
    this.rootView = rootView;
    this.deliveryRecyclerview = deliveryRecyclerview;
    this.layoutDelivery = layoutDelivery;
    this.layoutEditAddress = layoutEditAddress;
    this.layoutPriceDelivery = layoutPriceDelivery;
    this.textDeliveryPriceTitle = textDeliveryPriceTitle;
    this.textDeliveryType = textDeliveryType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCheckoutDeliverySectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCheckoutDeliverySectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attach true it would return the parent
    // instead of the inflated root. Passing parent still lets it produce layout params. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_checkout_delivery_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCheckoutDeliverySectionBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id set to the first child that
    // was not found, and the code after the block reports that id.
    missingId: {
      id = R.id.delivery_recyclerview;
      RecyclerView deliveryRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (deliveryRecyclerview == null) {
        break missingId;
      }

      id = R.id.layout_delivery;
      LinearLayout layoutDelivery = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelivery == null) {
        break missingId;
      }

      id = R.id.layout_edit_address;
      View layoutEditAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditAddress == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. If the embedded address view lacks one
      // of its own children, the exception names that inner id rather than one of this section's
      // ids.
      LayoutCheckoutEditAddressBinding binding_layoutEditAddress = LayoutCheckoutEditAddressBinding.bind(layoutEditAddress);

      id = R.id.layout_price_delivery;
      LinearLayout layoutPriceDelivery = ViewBindings.findChildViewById(rootView, id);
      if (layoutPriceDelivery == null) {
        break missingId;
      }

      id = R.id.text_delivery_price_title;
      TextView textDeliveryPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDeliveryPriceTitle == null) {
        break missingId;
      }

      id = R.id.text_delivery_type;
      TextView textDeliveryType = ViewBindings.findChildViewById(rootView, id);
      if (textDeliveryType == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root fails here with
      // ClassCastException, after all lookups have succeeded.
      return new LayoutCheckoutDeliverySectionBinding((LinearLayout) rootView, deliveryRecyclerview,
          layoutDelivery, binding_layoutEditAddress, layoutPriceDelivery, textDeliveryPriceTitle,
          textDeliveryType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
