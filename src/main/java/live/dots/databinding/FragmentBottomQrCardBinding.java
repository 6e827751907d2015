/*
 * Binds the `fragment_bottom_qr_card` layout to typed fields: text views for balance, time and
 * name, two rounded images, and a confirm button. `inflate` builds the view tree and hands it to
 * `bind`. `bind` checks each required id in turn and throws naming the first one missing. The root
 * `ConstraintLayout` doubles as `containerLayout`.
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
import live.dots.ui.common.custom.DotsConfirmButton;
import live.dots.ui.common.custom.DotsTextView;

public final class FragmentBottomQrCardBinding implements ViewBinding {
  /**
   * The top-level view returned by `getRoot`. `containerLayout` points to this same instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DotsTextView availableBalanceTitle;

  @NonNull
  public final DotsConfirmButton button;

  @NonNull
  public final DotsTextView cashbackBalance;

  /**
   * Not looked up by id: `bind` sets it to the root view itself.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final DotsTextView currentTimeText;

  @NonNull
  public final DotsTextView displayNameText;

  @NonNull
  public final RoundedImageView imgBackground;

  @NonNull
  public final RoundedImageView qrCodeImageView;

  @NonNull
  public final DotsTextView userCardTitle;

  /**
   * Only `bind` calls this, after confirming that every view was found.
   */
  private FragmentBottomQrCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull DotsTextView availableBalanceTitle, @NonNull DotsConfirmButton button,
      @NonNull DotsTextView cashbackBalance, @NonNull ConstraintLayout containerLayout,
      @NonNull DotsTextView currentTimeText, @NonNull DotsTextView displayNameText,
      @NonNull RoundedImageView imgBackground, @NonNull RoundedImageView qrCodeImageView,
      @NonNull DotsTextView userCardTitle) {
    this.rootView = rootView;
    this.availableBalanceTitle = availableBalanceTitle;
    this.button = button;
    this.cashbackBalance = cashbackBalance;
    this.containerLayout = containerLayout;
    this.currentTimeText = currentTimeText;
    this.displayNameText = displayNameText;
    this.imgBackground = imgBackground;
    this.qrCodeImageView = qrCodeImageView;
    this.userCardTitle = userCardTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomQrCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomQrCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so `parent` provides only layout params. When `attachToParent` is
    // true, `addView` attaches the root and needs `parent` to be non-null.
    View root = inflater.inflate(R.layout.fragment_bottom_qr_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomQrCardBinding bind(@NonNull View rootView) {
    // Tracks the id currently being checked. The error path reads it to report which view was
    // absent.
    int id;
    // A labeled block lets a missing view jump straight past the constructor call to the error
    // path.
    missingId: {
      id = R.id.availableBalanceTitle;
      // Looks among the descendants of the root by id and returns null when the layout has no view
      // with that id.
      DotsTextView availableBalanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (availableBalanceTitle == null) {
        break missingId;
      }

      id = R.id.button;
      DotsConfirmButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.cashbackBalance;
      DotsTextView cashbackBalance = ViewBindings.findChildViewById(rootView, id);
      if (cashbackBalance == null) {
        break missingId;
      }

      // Cast instead of looked up, because the container is the root. A non-`ConstraintLayout`
      // root fails with `ClassCastException`.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.currentTimeText;
      DotsTextView currentTimeText = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = R.id.displayNameText;
      DotsTextView displayNameText = ViewBindings.findChildViewById(rootView, id);
      if (displayNameText == null) {
        break missingId;
      }

      id = R.id.imgBackground;
      // Both `imgBackground` and `qrCodeImageView` use the `RoundedImageView` type from the
      // third-party rounded image library.
      RoundedImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.qrCodeImageView;
      RoundedImageView qrCodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImageView == null) {
        break missingId;
      }

      id = R.id.userCardTitle;
      DotsTextView userCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (userCardTitle == null) {
        break missingId;
      }

      // Runs only after all eight id lookups succeed.
      return new FragmentBottomQrCardBinding((ConstraintLayout) rootView, availableBalanceTitle,
          button, cashbackBalance, containerLayout, currentTimeText, displayNameText, imgBackground,
          qrCodeImageView, userCardTitle);
    }
    // Converts the failing numeric id to its resource name, so the exception text reads like
    // `Missing required view with ID: <package>:id/qrCodeImageView`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
