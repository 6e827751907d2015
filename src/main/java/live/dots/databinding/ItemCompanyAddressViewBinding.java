/*
 * Binds the item_company_address_view layout to typed fields for its address, distance, logo and
 * name views. inflate creates the layout and forwards the root to bind; bind can also be used
 * alone on an existing view. bind looks up four children by id in a fixed order, uses the root
 * itself as companyAddressView, and throws a NullPointerException naming the first id it cannot
 * find.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

import live.dots.R;
import live.dots.ui.common.custom.DotsTextView;

public final class ItemCompanyAddressViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DotsTextView companyAddressLabel;

  /**
   * Same object as rootView; no child lookup is made for it.
   */
  @NonNull
  public final ConstraintLayout companyAddressView;

  @NonNull
  public final DotsTextView companyDistanceLabel;

  @NonNull
  public final RoundedImageView companyLogoImageView;

  @NonNull
  public final DotsTextView companyNameLabel;

  private ItemCompanyAddressViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull DotsTextView companyAddressLabel, @NonNull ConstraintLayout companyAddressView,
      @NonNull DotsTextView companyDistanceLabel, @NonNull RoundedImageView companyLogoImageView,
      @NonNull DotsTextView companyNameLabel) {
    this.rootView = rootView;
    this.companyAddressLabel = companyAddressLabel;
    this.companyAddressView = companyAddressView;
    this.companyDistanceLabel = companyDistanceLabel;
    this.companyLogoImageView = companyLogoImageView;
    this.companyNameLabel = companyNameLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompanyAddressViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes from the XML are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompanyAddressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the inflated root, not parent, comes back; parent only shapes the
    // root's layout params.
    View root = inflater.inflate(R.layout.item_company_address_view, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompanyAddressViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.companyAddressLabel;
      DotsTextView companyAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (companyAddressLabel == null) {
        break missingId;
      }

      // Cast of the root; throws ClassCastException if bind gets a view that is not a
      // ConstraintLayout.
      ConstraintLayout companyAddressView = (ConstraintLayout) rootView;

      // Each lookup searches all descendants of rootView, so the ids must be unique within this
      // tree for the right view to be found.
      id = R.id.companyDistanceLabel;
      DotsTextView companyDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (companyDistanceLabel == null) {
        break missingId;
      }

      id = R.id.companyLogoImageView;
      RoundedImageView companyLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (companyLogoImageView == null) {
        break missingId;
      }

      id = R.id.companyNameLabel;
      DotsTextView companyNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (companyNameLabel == null) {
        break missingId;
      }

      return new ItemCompanyAddressViewBinding((ConstraintLayout) rootView, companyAddressLabel,
          companyAddressView, companyDistanceLabel, companyLogoImageView, companyNameLabel);
    }
    // Reached only by a break, with id holding the failed lookup, e.g. R.id.companyLogoImageView
    // if the logo view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
