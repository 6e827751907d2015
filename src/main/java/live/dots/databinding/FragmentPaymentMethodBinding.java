/*
 * Holds typed references to the views of the payment method screen: a toolbar, a progress bar, two
 * radio buttons, card input texts with their icons, price and commission texts, a price button,
 * and two views from the com.cloudipsp.android library. inflate inflates the layout and delegates
 * to bind. bind looks up every child by id in field order and throws on the first one it cannot
 * find, so every field of a constructed instance refers to a found view. containerLayout is the
 * root itself rather than a looked-up child.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cloudipsp.android.CardInputLayout;
import com.cloudipsp.android.CloudipspView;

import live.dots.R;
import live.dots.ui.common.custom.DotsGeneralToolbar;
import live.dots.ui.common.custom.DotsPriceButton;

/**
 * View binding for R.layout.fragment_payment_method.
 */
public final class FragmentPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnGooglePay;

  /**
   * CardInputLayout and CloudipspView come from the com.cloudipsp.android library; bind only
   * locates them, and any setup is left to the code that holds this binding.
   */
  @NonNull
  public final CardInputLayout cardLayout;

  @NonNull
  public final DotsPriceButton cartButton;

  /**
   * Same object as the root view, obtained by casting; since it is not looked up, it can never
   * trigger the missing-view error.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ImageView imageCVV;

  @NonNull
  public final ImageView imageCalendar;

  @NonNull
  public final ImageView imageCard;

  @NonNull
  public final ImageView imgGPay;

  /**
   * Typed as TextView, so a subclass such as EditText with this id is also accepted by the lookup.
   */
  @NonNull
  public final TextView inputCVV;

  @NonNull
  public final TextView inputCardNumber;

  @NonNull
  public final TextView inputMonth;

  @NonNull
  public final TextView inputYear;

  @NonNull
  public final LinearLayout layoutCpay;

  @NonNull
  public final LinearLayout layoutGpay;

  @NonNull
  public final LinearLayout layoutGpayButton;

  @NonNull
  public final LinearLayout layoutGpayOrderPrice;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RadioButton rbtCart;

  @NonNull
  public final RadioButton rbtGooglePay;

  @NonNull
  public final TextView textCartCommission;

  @NonNull
  public final TextView textCheckPriceTitle;

  @NonNull
  public final TextView textGPayCommission;

  @NonNull
  public final TextView textview;

  @NonNull
  public final DotsGeneralToolbar toolbar;

  @NonNull
  public final CloudipspView webView;

  /**
   * Private; bind is its only caller, and it calls it only after every argument has been found.
   */
  private FragmentPaymentMethodBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnGooglePay, @NonNull CardInputLayout cardLayout,
      @NonNull DotsPriceButton cartButton, @NonNull LinearLayout containerLayout,
      @NonNull ImageView imageCVV, @NonNull ImageView imageCalendar, @NonNull ImageView imageCard,
      @NonNull ImageView imgGPay, @NonNull TextView inputCVV, @NonNull TextView inputCardNumber,
      @NonNull TextView inputMonth, @NonNull TextView inputYear, @NonNull LinearLayout layoutCpay,
      @NonNull LinearLayout layoutGpay, @NonNull LinearLayout layoutGpayButton,
      @NonNull LinearLayout layoutGpayOrderPrice, @NonNull ProgressBar progress,
      @NonNull RadioButton rbtCart, @NonNull RadioButton rbtGooglePay,
      @NonNull TextView textCartCommission, @NonNull TextView textCheckPriceTitle,
      @NonNull TextView textGPayCommission, @NonNull TextView textview,
      @NonNull DotsGeneralToolbar toolbar, @NonNull CloudipspView webView) {
    this.rootView = rootView;
    this.btnGooglePay = btnGooglePay;
    this.cardLayout = cardLayout;
    this.cartButton = cartButton;
    this.containerLayout = containerLayout;
    this.imageCVV = imageCVV;
    this.imageCalendar = imageCalendar;
    this.imageCard = imageCard;
    this.imgGPay = imgGPay;
    this.inputCVV = inputCVV;
    this.inputCardNumber = inputCardNumber;
    this.inputMonth = inputMonth;
    this.inputYear = inputYear;
    this.layoutCpay = layoutCpay;
    this.layoutGpay = layoutGpay;
    this.layoutGpayButton = layoutGpayButton;
    this.layoutGpayOrderPrice = layoutGpayOrderPrice;
    this.progress = progress;
    this.rbtCart = rbtCart;
    this.rbtGooglePay = rbtGooglePay;
    this.textCartCommission = textCartCommission;
    this.textCheckPriceTitle = textCheckPriceTitle;
    this.textGPayCommission = textGPayCommission;
    this.textview = textview;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is neither attached nor given layout parameters from a
   * container; the caller attaches getRoot() itself.
   */
  @NonNull
  public static FragmentPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached so the parent only provides layout parameters;
   * attaching is done afterwards with addView, which requires a non-null parent whenever
   * attachToParent is true.
   */
  @NonNull
  public static FragmentPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and a break leaves id at the view that failed, so only the first
    // missing view is reported even when several are absent.
    missingId: {
      id = R.id.btn_google_pay;
      FrameLayout btnGooglePay = ViewBindings.findChildViewById(rootView, id);
      if (btnGooglePay == null) {
        break missingId;
      }

      id = R.id.card_layout;
      // The target type comes from the assignment, so a view with this id that is not a
      // CardInputLayout throws ClassCastException here rather than the missing-view error.
      CardInputLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.cart_button;
      DotsPriceButton cartButton = ViewBindings.findChildViewById(rootView, id);
      if (cartButton == null) {
        break missingId;
      }

      // This cast sits among the lookups: if one of the first three ids is missing, the
      // NullPointerException is thrown before the root's type is checked, and only after that
      // point does a root that is not a LinearLayout throw ClassCastException.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.image_cvv;
      ImageView imageCVV = ViewBindings.findChildViewById(rootView, id);
      if (imageCVV == null) {
        break missingId;
      }

      id = R.id.image_calendar;
      ImageView imageCalendar = ViewBindings.findChildViewById(rootView, id);
      if (imageCalendar == null) {
        break missingId;
      }

      id = R.id.image_card;
      ImageView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.img_gpay;
      ImageView imgGPay = ViewBindings.findChildViewById(rootView, id);
      if (imgGPay == null) {
        break missingId;
      }

      id = R.id.input_cvv;
      TextView inputCVV = ViewBindings.findChildViewById(rootView, id);
      if (inputCVV == null) {
        break missingId;
      }

      id = R.id.input_card_number;
      TextView inputCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputCardNumber == null) {
        break missingId;
      }

      id = R.id.input_month;
      TextView inputMonth = ViewBindings.findChildViewById(rootView, id);
      if (inputMonth == null) {
        break missingId;
      }

      id = R.id.input_year;
      TextView inputYear = ViewBindings.findChildViewById(rootView, id);
      if (inputYear == null) {
        break missingId;
      }

      id = R.id.layout_cpay;
      LinearLayout layoutCpay = ViewBindings.findChildViewById(rootView, id);
      if (layoutCpay == null) {
        break missingId;
      }

      id = R.id.layout_gpay;
      LinearLayout layoutGpay = ViewBindings.findChildViewById(rootView, id);
      if (layoutGpay == null) {
        break missingId;
      }

      id = R.id.layout_gpay_button;
      LinearLayout layoutGpayButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutGpayButton == null) {
        break missingId;
      }

      id = R.id.layout_gpay_order_price;
      LinearLayout layoutGpayOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutGpayOrderPrice == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The two radio buttons are bound separately; nothing here groups them or sets which one is
      // checked.
      id = R.id.rbt_cart;
      RadioButton rbtCart = ViewBindings.findChildViewById(rootView, id);
      if (rbtCart == null) {
        break missingId;
      }

      id = R.id.rbt_google_pay;
      RadioButton rbtGooglePay = ViewBindings.findChildViewById(rootView, id);
      if (rbtGooglePay == null) {
        break missingId;
      }

      id = R.id.text_cart_commission;
      TextView textCartCommission = ViewBindings.findChildViewById(rootView, id);
      if (textCartCommission == null) {
        break missingId;
      }

      id = R.id.text_check_price_title;
      TextView textCheckPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCheckPriceTitle == null) {
        break missingId;
      }

      id = R.id.text_gpay_commission;
      TextView textGPayCommission = ViewBindings.findChildViewById(rootView, id);
      if (textGPayCommission == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textview = ViewBindings.findChildViewById(rootView, id);
      if (textview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DotsGeneralToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_view;
      // Last lookup; the binding is built only when this one also succeeds.
      CloudipspView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so rootView and containerLayout refer
      // to the same LinearLayout.
      return new FragmentPaymentMethodBinding((LinearLayout) rootView, btnGooglePay, cardLayout,
          cartButton, containerLayout, imageCVV, imageCalendar, imageCard, imgGPay, inputCVV,
          inputCardNumber, inputMonth, inputYear, layoutCpay, layoutGpay, layoutGpayButton,
          layoutGpayOrderPrice, progress, rbtCart, rbtGooglePay, textCartCommission,
          textCheckPriceTitle, textGPayCommission, textview, toolbar, webView);
    }
    // For example, if every view up to layout_gpay is found but layout_gpay_button is not, id
    // equals R.id.layout_gpay_button and the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
