/*
 * Binds the cart_button layout. inflate builds the view tree and hands its root to bind, which
 * looks up each required child by id and returns a binding that holds direct references to them.
 * The lookups run in a fixed order and stop at the first missing child, which is reported by
 * resource name in a NullPointerException. The root FrameLayout is exposed twice, as getRoot and
 * as buttonContainer.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;

/**
 * View binding for R.layout.cart_button.
 */
public final class CartButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCart;

  /**
   * Same object as rootView, because bind casts the root instead of searching for a child.
   */
  @NonNull
  public final FrameLayout buttonContainer;

  @NonNull
  public final ProgressBar circularProgressBar;

  @NonNull
  public final View decorationLine;

  @NonNull
  public final TextView textCart;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textPromoPrice;

  private CartButtonBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCart,
      @NonNull FrameLayout buttonContainer, @NonNull ProgressBar circularProgressBar,
      @NonNull View decorationLine, @NonNull TextView textCart, @NonNull TextView textPrice,
      @NonNull TextView textPromoPrice) {
    this.rootView = rootView;
    this.btnCart = btnCart;
    this.buttonContainer = buttonContainer;
    this.circularProgressBar = circularProgressBar;
    this.decorationLine = decorationLine;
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
  public static CartButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the parent supply layout params, while
    // adding the view is left to the next step.
    View root = inflater.inflate(R.layout.cart_button, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartButtonBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view, and the
    // code after the block turns that id into a name.
    missingId: {
      id = R.id.btn_cart;
      TextView btnCart = ViewBindings.findChildViewById(rootView, id);
      if (btnCart == null) {
        break missingId;
      }

      // The root itself is the container, so it is cast rather than looked up; a root that is not
      // a FrameLayout throws ClassCastException here.
      FrameLayout buttonContainer = (FrameLayout) rootView;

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

      return new CartButtonBinding((FrameLayout) rootView, btnCart, buttonContainer,
          circularProgressBar, decorationLine, textCart, textPrice, textPromoPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
