/*
 * Gives typed access to the views of the item_cashback_referal_informer layout. inflate creates
 * the layout and passes its root to bind, or bind is called directly on an existing tree. bind
 * resolves five children by id, reuses the root as informerSection, and throws as soon as one
 * child is absent. The references are final and are set once by the private constructor.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;
import live.dots.ui.common.custom.DotsImageView;
import live.dots.ui.common.custom.DotsTextView;

public final class ItemCashbackReferalInformerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DotsTextView detailsButton;

  @NonNull
  public final DotsImageView informerIcon;

  @NonNull
  public final RelativeLayout informerIconView;

  /**
   * Refers to the same ConstraintLayout as rootView, not to a separate child view.
   */
  @NonNull
  public final ConstraintLayout informerSection;

  @NonNull
  public final DotsTextView textInformer;

  @NonNull
  public final DotsTextView textInformerDetails;

  private ItemCashbackReferalInformerBinding(@NonNull ConstraintLayout rootView,
      @NonNull DotsTextView detailsButton, @NonNull DotsImageView informerIcon,
      @NonNull RelativeLayout informerIconView, @NonNull ConstraintLayout informerSection,
      @NonNull DotsTextView textInformer, @NonNull DotsTextView textInformerDetails) {
    this.rootView = rootView;
    this.detailsButton = detailsButton;
    this.informerIcon = informerIcon;
    this.informerIconView = informerIconView;
    this.informerSection = informerSection;
    this.textInformer = textInformer;
    this.textInformerDetails = textInformerDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCashbackReferalInformerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container until it is added to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCashbackReferalInformerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done below so that the returned and
    // bound view is the inflated root and not parent.
    View root = inflater.inflate(R.layout.item_cashback_referal_informer, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCashbackReferalInformerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.details_button;
      // The lookup result is assigned to the declared type, so a view under details_button that is
      // not a DotsTextView fails with ClassCastException rather than being skipped.
      DotsTextView detailsButton = ViewBindings.findChildViewById(rootView, id);
      if (detailsButton == null) {
        break missingId;
      }

      id = R.id.informer_icon;
      DotsImageView informerIcon = ViewBindings.findChildViewById(rootView, id);
      if (informerIcon == null) {
        break missingId;
      }

      id = R.id.informer_icon_view;
      RelativeLayout informerIconView = ViewBindings.findChildViewById(rootView, id);
      if (informerIconView == null) {
        break missingId;
      }

      // The root cast sits between the lookups, so a non-ConstraintLayout root only fails here
      // after the first three children were found.
      ConstraintLayout informerSection = (ConstraintLayout) rootView;

      id = R.id.text_informer;
      DotsTextView textInformer = ViewBindings.findChildViewById(rootView, id);
      if (textInformer == null) {
        break missingId;
      }

      id = R.id.text_informer_details;
      DotsTextView textInformerDetails = ViewBindings.findChildViewById(rootView, id);
      if (textInformerDetails == null) {
        break missingId;
      }

      return new ItemCashbackReferalInformerBinding((ConstraintLayout) rootView, detailsButton,
          informerIcon, informerIconView, informerSection, textInformer, textInformerDetails);
    }
    // id keeps the last value set before the break: if informer_icon_view is absent, id is
    // R.id.informer_icon_view and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
