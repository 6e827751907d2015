/*
 * Binds the bottom info layout: a recycler list and nine text views. inflate builds the view tree
 * detached, optionally adds it to a parent, and delegates to bind. bind looks up each child by id
 * in a fixed order and either returns the complete binding or throws a NullPointerException naming
 * the first missing view. Every field is final and public, so callers read views straight from the
 * binding, and the root is a LinearLayout returned by getRoot.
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
 * View binding for R.layout.fragment_bottom_info.
 */
public final class FragmentBottomInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textBottomAbout;

  @NonNull
  public final TextView textBottomDelivery;

  @NonNull
  public final TextView textBottomInfo;

  @NonNull
  public final TextView textBottomPaymentMethods;

  @NonNull
  public final TextView textBottomSchedule;

  @NonNull
  public final TextView textCompanyDescription;

  @NonNull
  public final TextView textDeliveryTypes;

  @NonNull
  public final TextView textPaymentTypes;

  @NonNull
  public final TextView textSchedule;

  /**
   * Private, so instances come only from bind, which has verified all ten children first.
   */
  private FragmentBottomInfoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView textBottomAbout,
      @NonNull TextView textBottomDelivery, @NonNull TextView textBottomInfo,
      @NonNull TextView textBottomPaymentMethods, @NonNull TextView textBottomSchedule,
      @NonNull TextView textCompanyDescription, @NonNull TextView textDeliveryTypes,
      @NonNull TextView textPaymentTypes, @NonNull TextView textSchedule) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.textBottomAbout = textBottomAbout;
    this.textBottomDelivery = textBottomDelivery;
    this.textBottomInfo = textBottomInfo;
    this.textBottomPaymentMethods = textBottomPaymentMethods;
    this.textBottomSchedule = textBottomSchedule;
    this.textCompanyDescription = textCompanyDescription;
    this.textDeliveryTypes = textDeliveryTypes;
    this.textPaymentTypes = textPaymentTypes;
    this.textSchedule = textSchedule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // The view tree is left detached, and the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params for the root, while false stops the inflater from adding it,
    // so the only attachment happens in the branch below.
    View root = inflater.inflate(R.layout.fragment_bottom_info, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomInfoBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the searched id, so
    // the message after the block names exactly that view.
    missingId: {
      // The list is looked up first, so when it is missing the error names recycler_view even if
      // every text view is also absent.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_bottom_about;
      // The generic lookup is cast to the variable's type, so a view with this id that is not a
      // TextView raises a ClassCastException instead of the missing-view error.
      TextView textBottomAbout = ViewBindings.findChildViewById(rootView, id);
      if (textBottomAbout == null) {
        break missingId;
      }

      id = R.id.text_bottom_delivery;
      TextView textBottomDelivery = ViewBindings.findChildViewById(rootView, id);
      if (textBottomDelivery == null) {
        break missingId;
      }

      id = R.id.text_bottom_info;
      TextView textBottomInfo = ViewBindings.findChildViewById(rootView, id);
      if (textBottomInfo == null) {
        break missingId;
      }

      id = R.id.text_bottom_payment_methods;
      TextView textBottomPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (textBottomPaymentMethods == null) {
        break missingId;
      }

      id = R.id.text_bottom_schedule;
      TextView textBottomSchedule = ViewBindings.findChildViewById(rootView, id);
      if (textBottomSchedule == null) {
        break missingId;
      }

      id = R.id.text_company_description;
      TextView textCompanyDescription = ViewBindings.findChildViewById(rootView, id);
      if (textCompanyDescription == null) {
        break missingId;
      }

      id = R.id.text_delivery_types;
      TextView textDeliveryTypes = ViewBindings.findChildViewById(rootView, id);
      if (textDeliveryTypes == null) {
        break missingId;
      }

      id = R.id.text_payment_types;
      TextView textPaymentTypes = ViewBindings.findChildViewById(rootView, id);
      if (textPaymentTypes == null) {
        break missingId;
      }

      id = R.id.text_schedule;
      TextView textSchedule = ViewBindings.findChildViewById(rootView, id);
      if (textSchedule == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups succeed, so a root of another type
      // is reported by a ClassCastException here, and only when no child is missing.
      return new FragmentBottomInfoBinding((LinearLayout) rootView, recyclerView, textBottomAbout,
          textBottomDelivery, textBottomInfo, textBottomPaymentMethods, textBottomSchedule,
          textCompanyDescription, textDeliveryTypes, textPaymentTypes, textSchedule);
    }
    // For example, a layout that has every view except text_schedule fails on the last lookup, and
    // the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
