/*
 * Binds the cart_button_with_informer layout, which holds the cart button's children plus an
 * informer text, a progress layout and a ConstraintLayout around the cart. inflate creates the
 * tree and passes its root to bind. bind finds nine children by id in a fixed order and stops at
 * the first missing one, naming it in a NullPointerException. On success every reference stays
 * fixed for the binding's life, and the root FrameLayout is also returned as buttonContainer.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;

/**
 * View binding for R.layout.cart_button_with_informer.
 */
public final class CartButtonWithInformerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCart;

  /**
   * This is not a child: bind fills it with the root view itself, so it equals rootView.
   */
  @NonNull
  public final FrameLayout buttonContainer;

  @NonNull
  public final FrameLayout buttonProgressLayout;

  @NonNull
  public final ProgressBar circularProgressBar;

  @NonNull
  public final View decorationLine;

  @NonNull
  public final TextView informerTextView;

  @NonNull
  public final ConstraintLayout layoutCart;

  @NonNull
  public final TextView textCart;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textPromoPrice;

  private CartButtonWithInformerBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCart,
      @NonNull FrameLayout buttonContainer, @NonNull FrameLayout buttonProgressLayout,
      @NonNull ProgressBar circularProgressBar, @NonNull View decorationLine,
      @NonNull TextView informerTextView, @NonNull ConstraintLayout layoutCart,
      @NonNull TextView textCart, @NonNull TextView textPrice, @NonNull TextView textPromoPrice) {
    this.rootView = rootView;
    this.btnCart = btnCart;
    this.buttonContainer = buttonContainer;
    this.buttonProgressLayout = buttonProgressLayout;
    this.circularProgressBar = circularProgressBar;
    this.decorationLine = decorationLine;
    this.informerTextView = informerTextView;
    this.layoutCart = layoutCart;
    this.textCart = textCart;
    this.textPrice = textPrice;
    this.textPromoPrice = textPromoPrice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartButtonWithInformerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartButtonWithInformerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to derive layout params; attaching waits for the check below, so
    // it happens at most once.
    View root = inflater.inflate(R.layout.cart_button_with_informer, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartButtonWithInformerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id at the view that was not found, and the code after the block resolves
    // that id to a name for the error message.
    missingId: {
      id = R.id.btn_cart;
      TextView btnCart = ViewBindings.findChildViewById(rootView, id);
      if (btnCart == null) {
        break missingId;
      }

      // Casts the root; if the layout's root is not a FrameLayout, this throws ClassCastException
      // before any later lookup.
      FrameLayout buttonContainer = (FrameLayout) rootView;

      id = R.id.button_progress_layout;
      FrameLayout buttonProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonProgressLayout == null) {
        break missingId;
      }

      id = R.id.circularProgressBar;
      ProgressBar circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.decoration_line;
      View decorationLine = ViewBindings.findChildViewById(rootView, id);
      if (decorationLine == null) {
        break missingId;
      }

      id = R.id.informer_text_view;
      TextView informerTextView = ViewBindings.findChildViewById(rootView, id);
      if (informerTextView == null) {
        break missingId;
      }

      id = R.id.layout_cart;
      // findChildViewById is generic, so the ConstraintLayout type is assumed rather than checked,
      // and a mismatch fails where the value is assigned.
      ConstraintLayout layoutCart = ViewBindings.findChildViewById(rootView, id);
      if (layoutCart == null) {
        break missingId;
      }

      id = R.id.text_cart;
      TextView textCart = ViewBindings.findChildViewById(rootView, id);
      if (textCart == null) {
        break missingId;
      }

      id = R.id.text_price;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.text_promo_price;
      TextView textPromoPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPromoPrice == null) {
        break missingId;
      }

      return new CartButtonWithInformerBinding((FrameLayout) rootView, btnCart, buttonContainer,
          buttonProgressLayout, circularProgressBar, decorationLine, informerTextView, layoutCart,
          textCart, textPrice, textPromoPrice);
    }
    // For example, if layout_cart is absent, id still holds R.id.layout_cart, and the message
    // names that id's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
