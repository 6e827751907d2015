/*
 * Holds typed references to the views of the item_cashback_qr layout, so callers reach them
 * without repeated id lookups. A caller either calls inflate, which inflates the layout and hands
 * its root to bind, or calls bind on a view tree that already holds this layout. bind resolves
 * each required child by id and builds the single instance, whose references are final and fixed
 * for its life. The root must be a ConstraintLayout, and it is exposed twice: through getRoot and
 * through cashbackQrView.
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

import com.google.android.material.button.MaterialButton;
import com.makeramen.roundedimageview.RoundedImageView;

import live.dots.R;
import live.dots.ui.common.custom.DotsTextView;

public final class ItemCashbackQrBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DotsTextView cashbackBalance;

  /**
   * Same object as rootView: bind assigns the root itself here instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout cashbackQrView;

  @NonNull
  public final RoundedImageView imgCard;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final ConstraintLayout notLoggedInView;

  @NonNull
  public final RoundedImageView qrCodeImageView;

  @NonNull
  public final ConstraintLayout qrView;

  @NonNull
  public final DotsTextView textCashback;

  @NonNull
  public final DotsTextView textDisplayName;

  @NonNull
  public final DotsTextView textNotLoggedIn;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already been
   * checked non-null there.
   */
  private ItemCashbackQrBinding(@NonNull ConstraintLayout rootView,
      @NonNull DotsTextView cashbackBalance, @NonNull ConstraintLayout cashbackQrView,
      @NonNull RoundedImageView imgCard, @NonNull MaterialButton loginButton,
      @NonNull ConstraintLayout notLoggedInView, @NonNull RoundedImageView qrCodeImageView,
      @NonNull ConstraintLayout qrView, @NonNull DotsTextView textCashback,
      @NonNull DotsTextView textDisplayName, @NonNull DotsTextView textNotLoggedIn) {
    this.rootView = rootView;
    this.cashbackBalance = cashbackBalance;
    this.cashbackQrView = cashbackQrView;
    this.imgCard = imgCard;
    this.loginButton = loginButton;
    this.notLoggedInView = notLoggedInView;
    this.qrCodeImageView = qrCodeImageView;
    this.qrView = qrView;
    this.textCashback = textCashback;
    this.textDisplayName = textDisplayName;
    this.textNotLoggedIn = textNotLoggedIn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCashbackQrBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's own
    // layout_ attributes in the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCashbackQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater uses parent only to build the root's layout params. With
    // true, inflate would return parent instead of the new root, and bind would then search the
    // wrong view.
    View root = inflater.inflate(R.layout.item_cashback_qr, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCashbackQrBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cashbackBalance;
      // findChildViewById searches the descendants of rootView, and a null result means no view in
      // this tree carries the id.
      DotsTextView cashbackBalance = ViewBindings.findChildViewById(rootView, id);
      if (cashbackBalance == null) {
        break missingId;
      }

      // Root reused without a lookup; the cast throws ClassCastException if bind is handed a view
      // that is not a ConstraintLayout.
      ConstraintLayout cashbackQrView = (ConstraintLayout) rootView;

      id = R.id.imgCard;
      RoundedImageView imgCard = ViewBindings.findChildViewById(rootView, id);
      if (imgCard == null) {
        break missingId;
      }

      id = R.id.loginButton;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.notLoggedInView;
      ConstraintLayout notLoggedInView = ViewBindings.findChildViewById(rootView, id);
      if (notLoggedInView == null) {
        break missingId;
      }

      id = R.id.qrCodeImageView;
      RoundedImageView qrCodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImageView == null) {
        break missingId;
      }

      id = R.id.qrView;
      ConstraintLayout qrView = ViewBindings.findChildViewById(rootView, id);
      if (qrView == null) {
        break missingId;
      }

      id = R.id.textCashback;
      DotsTextView textCashback = ViewBindings.findChildViewById(rootView, id);
      if (textCashback == null) {
        break missingId;
      }

      id = R.id.textDisplayName;
      DotsTextView textDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (textDisplayName == null) {
        break missingId;
      }

      // The checks run in this order, so when several views are missing only the first one, for
      // example cashbackBalance before imgCard, is named in the exception.
      id = R.id.text_not_logged_in;
      DotsTextView textNotLoggedIn = ViewBindings.findChildViewById(rootView, id);
      if (textNotLoggedIn == null) {
        break missingId;
      }

      return new ItemCashbackQrBinding((ConstraintLayout) rootView, cashbackBalance,
          cashbackQrView, imgCard, loginButton, notLoggedInView, qrCodeImageView, qrView,
          textCashback, textDisplayName, textNotLoggedIn);
    }
    // Reached only after a break, so id still holds the id whose lookup returned null.
    // getResourceName gives the package:type/entry form, so a missing qrView would be reported as
    // live.dots:id/qrView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
