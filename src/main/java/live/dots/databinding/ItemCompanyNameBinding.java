/*
 * Exposes the views of the item_company_name layout, a company header with favorite and media
 * popup buttons, a media count and name and address texts. inflate creates the layout and passes
 * the root to bind, or bind is used on an existing tree. bind resolves five children by id in a
 * fixed order and throws with the first missing id. Unlike the ConstraintLayout-rooted bindings,
 * the root is a CoordinatorLayout and no field aliases it.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;
import live.dots.ui.common.custom.DotsMediaPopupButton;
import live.dots.ui.common.custom.DotsTextView;

public final class ItemCompanyNameBinding implements ViewBinding {
  /**
   * The only reference to the root; getRoot returns it with its CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton favoriteButton;

  @NonNull
  public final DotsMediaPopupButton mediaPopupButton;

  @NonNull
  public final TextView mediaPopupCount;

  @NonNull
  public final DotsTextView textCompanyAddress;

  @NonNull
  public final DotsTextView textCompanyName;

  private ItemCompanyNameBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton favoriteButton, @NonNull DotsMediaPopupButton mediaPopupButton,
      @NonNull TextView mediaPopupCount, @NonNull DotsTextView textCompanyAddress,
      @NonNull DotsTextView textCompanyName) {
    this.rootView = rootView;
    this.favoriteButton = favoriteButton;
    this.mediaPopupButton = mediaPopupButton;
    this.mediaPopupCount = mediaPopupCount;
    this.textCompanyAddress = textCompanyAddress;
    this.textCompanyName = textCompanyName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompanyNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes in the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompanyNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the new root instead of parent; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_company_name, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompanyNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.favorite_button;
      // Searches the descendants of rootView for favorite_button; a null result exits the block
      // with id still set to that value.
      ImageButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.mediaPopupButton;
      DotsMediaPopupButton mediaPopupButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaPopupButton == null) {
        break missingId;
      }

      id = R.id.mediaPopupCount;
      TextView mediaPopupCount = ViewBindings.findChildViewById(rootView, id);
      if (mediaPopupCount == null) {
        break missingId;
      }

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

      // The root is cast to CoordinatorLayout only after all five lookups succeed, so a wrong root
      // type with every id present fails here with ClassCastException.
      return new ItemCompanyNameBinding((CoordinatorLayout) rootView, favoriteButton,
          mediaPopupButton, mediaPopupCount, textCompanyAddress, textCompanyName);
    }
    // Reached only after a break; id names the failed lookup, e.g. R.id.mediaPopupCount if the
    // count view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
