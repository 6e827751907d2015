/*
 * Binds the order details layout, the largest here: cashback, delivery, payment, time and
 * user-data sections, a RecyclerView, a confirm button and an included summary layout, all under a
 * LinearLayout root. The inflate overloads inflate the layout and pass its root to bind. bind
 * looks up every required child by id in alphabetical order, casting each to its declared type.
 * The included summary view is wrapped in LayoutSummaryBinding. The private constructor runs only
 * when nothing is missing, so every public field is non-null on a returned instance. The first
 * absent view stops binding with a NullPointerException naming its id.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;
import live.dots.ui.common.custom.DotsConfirmButton;
import live.dots.ui.common.custom.DotsTextView;

/**
 * View binding for R.layout.fragment_order_details.
 */
public final class FragmentOrderDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as containerLayout, because bind passes the root
   * for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsConfirmButton button;

  /**
   * This and the other cashback-related LinearLayouts (both cashback amount containers and
   * layoutCashback) are separate views found by separate ids. Changing the visibility of one does
   * not change the fields of the others.
   */
  @NonNull
  public final LinearLayout cashbackContainer;

  @NonNull
  public final LinearLayout containerCashbackAccrualAmount;

  @NonNull
  public final LinearLayout containerCashbackWriteOffAmount;

  /**
   * This is the root itself, not a child. It refers to the same view as getRoot.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final LinearLayout dataContainer;

  @NonNull
  public final LinearLayout deliveryContainer;

  /**
   * The image views here and below are required like the rest. bind fails if any of them is
   * absent, even though they sit beside the text fields they accompany.
   */
  @NonNull
  public final ImageView imgAddressFloor;

  @NonNull
  public final ImageView imgAddressStage;

  @NonNull
  public final ImageView imgTableRoom;

  /**
   * The layoutFlatStage, layoutPriceDelivery and layoutTableRoom fields that follow are separate
   * required LinearLayouts, resolved by their own ids in bind.
   */
  @NonNull
  public final LinearLayout layoutCashback;

  @NonNull
  public final LinearLayout layoutFlatStage;

  @NonNull
  public final LinearLayout layoutPriceDelivery;

  @NonNull
  public final LinearLayout layoutTableRoom;

  @NonNull
  public final LinearLayout paymentContainer;

  /**
   * The RecyclerView is only resolved here. Its adapter and layout manager are not set by this
   * binding.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Despite its name, this field holds a LayoutSummaryBinding rather than a view. The summary's
   * views are reached through it, and its root is the included view found by the summary_container
   * id.
   */
  @NonNull
  public final LayoutSummaryBinding summaryContainer;

  @NonNull
  public final TextView textAddress;

  @NonNull
  public final TextView textAddressFloor;

  @NonNull
  public final TextView textAddressStage;

  /**
   * Each cashback amount and its title are held in separate TextViews. Text set on one leaves the
   * other unchanged.
   */
  @NonNull
  public final TextView textCashbackAccrualAmount;

  @NonNull
  public final TextView textCashbackAccrualAmountTitle;

  @NonNull
  public final TextView textCashbackTitle;

  @NonNull
  public final TextView textCashbackWriteOffAmount;

  @NonNull
  public final TextView textCashbackWriteOffTitle;

  @NonNull
  public final TextView textCompanyName;

  @NonNull
  public final TextView textDeliveryPrice;

  @NonNull
  public final TextView textDeliveryPriceTitle;

  @NonNull
  public final TextView textDeliveryTime;

  @NonNull
  public final TextView textDeliveryTypeTitle;

  /**
   * This field and the two after it are declared as DotsTextView, not TextView. bind casts them to
   * that type, so a plain TextView with these ids fails with ClassCastException.
   */
  @NonNull
  public final DotsTextView textFilterDeliveryType;

  @NonNull
  public final DotsTextView textFilterPayment;

  @NonNull
  public final DotsTextView textFilterTime;

  /**
   * The text fields from here to textUserDataTitle are plain TextViews, each resolved by its own
   * id in bind.
   */
  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textNote;

  @NonNull
  public final TextView textPaymentMethodTitle;

  @NonNull
  public final TextView textPaymentTitle;

  @NonNull
  public final TextView textPhone;

  @NonNull
  public final TextView textPromo;

  @NonNull
  public final TextView textQuantity;

  @NonNull
  public final TextView textSale;

  @NonNull
  public final TextView textTableRoom;

  @NonNull
  public final TextView textTimeDeliveryTitle;

  @NonNull
  public final TextView textUserDataTitle;

  /**
   * Last of the required fields. It is also the last lookup in bind, following the same
   * alphabetical order as the field list.
   */
  @NonNull
  public final LinearLayout timeContainer;

  /**
   * The constructor is private, so bind is its only caller. Parameters are positional and many
   * share the TextView type, so their order must match the call in bind exactly.
   */
  private FragmentOrderDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull DotsConfirmButton button, @NonNull LinearLayout cashbackContainer,
      @NonNull LinearLayout containerCashbackAccrualAmount,
      @NonNull LinearLayout containerCashbackWriteOffAmount, @NonNull LinearLayout containerLayout,
      @NonNull LinearLayout dataContainer, @NonNull LinearLayout deliveryContainer,
      @NonNull ImageView imgAddressFloor, @NonNull ImageView imgAddressStage,
      @NonNull ImageView imgTableRoom, @NonNull LinearLayout layoutCashback,
      @NonNull LinearLayout layoutFlatStage, @NonNull LinearLayout layoutPriceDelivery,
      @NonNull LinearLayout layoutTableRoom, @NonNull LinearLayout paymentContainer,
      @NonNull RecyclerView recyclerView, @NonNull LayoutSummaryBinding summaryContainer,
      @NonNull TextView textAddress, @NonNull TextView textAddressFloor,
      @NonNull TextView textAddressStage, @NonNull TextView textCashbackAccrualAmount,
      @NonNull TextView textCashbackAccrualAmountTitle, @NonNull TextView textCashbackTitle,
      @NonNull TextView textCashbackWriteOffAmount, @NonNull TextView textCashbackWriteOffTitle,
      @NonNull TextView textCompanyName, @NonNull TextView textDeliveryPrice,
      @NonNull TextView textDeliveryPriceTitle, @NonNull TextView textDeliveryTime,
      @NonNull TextView textDeliveryTypeTitle, @NonNull DotsTextView textFilterDeliveryType,
      @NonNull DotsTextView textFilterPayment, @NonNull DotsTextView textFilterTime,
      @NonNull TextView textName, @NonNull TextView textNote,
      @NonNull TextView textPaymentMethodTitle, @NonNull TextView textPaymentTitle,
      @NonNull TextView textPhone, @NonNull TextView textPromo, @NonNull TextView textQuantity,
      @NonNull TextView textSale, @NonNull TextView textTableRoom,
      @NonNull TextView textTimeDeliveryTitle, @NonNull TextView textUserDataTitle,
      @NonNull LinearLayout timeContainer) {
    this.rootView = rootView;
    this.button = button;
    this.cashbackContainer = cashbackContainer;
    this.containerCashbackAccrualAmount = containerCashbackAccrualAmount;
    this.containerCashbackWriteOffAmount = containerCashbackWriteOffAmount;
    this.containerLayout = containerLayout;
    this.dataContainer = dataContainer;
    this.deliveryContainer = deliveryContainer;
    this.imgAddressFloor = imgAddressFloor;
    this.imgAddressStage = imgAddressStage;
    this.imgTableRoom = imgTableRoom;
    this.layoutCashback = layoutCashback;
    this.layoutFlatStage = layoutFlatStage;
    this.layoutPriceDelivery = layoutPriceDelivery;
    this.layoutTableRoom = layoutTableRoom;
    this.paymentContainer = paymentContainer;
    this.recyclerView = recyclerView;
    this.summaryContainer = summaryContainer;
    this.textAddress = textAddress;
    this.textAddressFloor = textAddressFloor;
    this.textAddressStage = textAddressStage;
    this.textCashbackAccrualAmount = textCashbackAccrualAmount;
    this.textCashbackAccrualAmountTitle = textCashbackAccrualAmountTitle;
    this.textCashbackTitle = textCashbackTitle;
    this.textCashbackWriteOffAmount = textCashbackWriteOffAmount;
    this.textCashbackWriteOffTitle = textCashbackWriteOffTitle;
    this.textCompanyName = textCompanyName;
    this.textDeliveryPrice = textDeliveryPrice;
    this.textDeliveryPriceTitle = textDeliveryPriceTitle;
    this.textDeliveryTime = textDeliveryTime;
    this.textDeliveryTypeTitle = textDeliveryTypeTitle;
    this.textFilterDeliveryType = textFilterDeliveryType;
    this.textFilterPayment = textFilterPayment;
    this.textFilterTime = textFilterTime;
    this.textName = textName;
    this.textNote = textNote;
    this.textPaymentMethodTitle = textPaymentMethodTitle;
    this.textPaymentTitle = textPaymentTitle;
    this.textPhone = textPhone;
    this.textPromo = textPromo;
    this.textQuantity = textQuantity;
    this.textSale = textSale;
    this.textTableRoom = textTableRoom;
    this.textTimeDeliveryTitle = textTimeDeliveryTitle;
    this.textUserDataTitle = textUserDataTitle;
    this.timeContainer = timeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent supply layout parameters without attaching. The
    // explicit addView below attaches only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_order_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderDetailsBinding bind(@NonNull View rootView) {
    // Each lookup sets id before its null check, so after a break id always names the view that
    // was not found.
    int id;
    missingId: {
      // Lookups run in alphabetical id order, which decides which view is reported when several
      // are missing.
      id = R.id.button;
      DotsConfirmButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.cashback_container;
      LinearLayout cashbackContainer = ViewBindings.findChildViewById(rootView, id);
      if (cashbackContainer == null) {
        break missingId;
      }

      id = R.id.container_cashback_accrual_amount;
      // findChildViewById returns a generic type, and the cast to LinearLayout happens on this
      // assignment. A view of another class with this id fails with ClassCastException instead of
      // a missing-view error.
      LinearLayout containerCashbackAccrualAmount = ViewBindings.findChildViewById(rootView, id);
      if (containerCashbackAccrualAmount == null) {
        break missingId;
      }

      id = R.id.container_cashback_write_off_amount;
      LinearLayout containerCashbackWriteOffAmount = ViewBindings.findChildViewById(rootView, id);
      if (containerCashbackWriteOffAmount == null) {
        break missingId;
      }

      // There is no lookup and no id change here; the next lookup sets id before it can break. A
      // root that is not a LinearLayout fails at this cast.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.data_container;
      LinearLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.delivery_container;
      LinearLayout deliveryContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveryContainer == null) {
        break missingId;
      }

      id = R.id.img_address_floor;
      ImageView imgAddressFloor = ViewBindings.findChildViewById(rootView, id);
      if (imgAddressFloor == null) {
        break missingId;
      }

      id = R.id.img_address_stage;
      ImageView imgAddressStage = ViewBindings.findChildViewById(rootView, id);
      if (imgAddressStage == null) {
        break missingId;
      }

      id = R.id.img_table_room;
      ImageView imgTableRoom = ViewBindings.findChildViewById(rootView, id);
      if (imgTableRoom == null) {
        break missingId;
      }

      id = R.id.layout_cashback;
      LinearLayout layoutCashback = ViewBindings.findChildViewById(rootView, id);
      if (layoutCashback == null) {
        break missingId;
      }

      id = R.id.layout_flat_stage;
      LinearLayout layoutFlatStage = ViewBindings.findChildViewById(rootView, id);
      if (layoutFlatStage == null) {
        break missingId;
      }

      id = R.id.layout_price_delivery;
      LinearLayout layoutPriceDelivery = ViewBindings.findChildViewById(rootView, id);
      if (layoutPriceDelivery == null) {
        break missingId;
      }

      id = R.id.layout_table_room;
      LinearLayout layoutTableRoom = ViewBindings.findChildViewById(rootView, id);
      if (layoutTableRoom == null) {
        break missingId;
      }

      id = R.id.payment_container;
      LinearLayout paymentContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // This is found by id under the root like the other children. A RecyclerView with this id
      // anywhere in the hierarchy satisfies the check.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.summary_container;
      View summaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (summaryContainer == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, and it can throw for views missing inside
      // the summary layout. In that case the error names the summary layout's view, not one of
      // this class's.
      LayoutSummaryBinding binding_summaryContainer = LayoutSummaryBinding.bind(summaryContainer);

      id = R.id.text_address;
      TextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.text_address_floor;
      TextView textAddressFloor = ViewBindings.findChildViewById(rootView, id);
      if (textAddressFloor == null) {
        break missingId;
      }

      id = R.id.text_address_stage;
      TextView textAddressStage = ViewBindings.findChildViewById(rootView, id);
      if (textAddressStage == null) {
        break missingId;
      }

      id = R.id.text_cashback_accrual_amount;
      TextView textCashbackAccrualAmount = ViewBindings.findChildViewById(rootView, id);
      if (textCashbackAccrualAmount == null) {
        break missingId;
      }

      id = R.id.text_cashback_accrual_amount_title;
      TextView textCashbackAccrualAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCashbackAccrualAmountTitle == null) {
        break missingId;
      }

      id = R.id.text_cashback_title;
      TextView textCashbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCashbackTitle == null) {
        break missingId;
      }

      id = R.id.text_cashback_write_off_amount;
      TextView textCashbackWriteOffAmount = ViewBindings.findChildViewById(rootView, id);
      if (textCashbackWriteOffAmount == null) {
        break missingId;
      }

      id = R.id.text_cashback_write_off_title;
      TextView textCashbackWriteOffTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCashbackWriteOffTitle == null) {
        break missingId;
      }

      id = R.id.text_company_name;
      TextView textCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (textCompanyName == null) {
        break missingId;
      }

      id = R.id.text_delivery_price;
      TextView textDeliveryPrice = ViewBindings.findChildViewById(rootView, id);
      if (textDeliveryPrice == null) {
        break missingId;
      }

      id = R.id.text_delivery_price_title;
      TextView textDeliveryPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDeliveryPriceTitle == null) {
        break missingId;
      }

      id = R.id.text_delivery_time;
      TextView textDeliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (textDeliveryTime == null) {
        break missingId;
      }

      id = R.id.text_delivery_type_title;
      TextView textDeliveryTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDeliveryTypeTitle == null) {
        break missingId;
      }

      id = R.id.text_filter_delivery_type;
      // The cast to DotsTextView happens here. A TextView with this id but no subclass fails with
      // ClassCastException rather than the missing-view error.
      DotsTextView textFilterDeliveryType = ViewBindings.findChildViewById(rootView, id);
      if (textFilterDeliveryType == null) {
        break missingId;
      }

      id = R.id.text_filter_payment;
      DotsTextView textFilterPayment = ViewBindings.findChildViewById(rootView, id);
      if (textFilterPayment == null) {
        break missingId;
      }

      id = R.id.text_filter_time;
      DotsTextView textFilterTime = ViewBindings.findChildViewById(rootView, id);
      if (textFilterTime == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_note;
      TextView textNote = ViewBindings.findChildViewById(rootView, id);
      if (textNote == null) {
        break missingId;
      }

      id = R.id.text_payment_method_title;
      TextView textPaymentMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPaymentMethodTitle == null) {
        break missingId;
      }

      id = R.id.text_payment_title;
      TextView textPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPaymentTitle == null) {
        break missingId;
      }

      id = R.id.text_phone;
      TextView textPhone = ViewBindings.findChildViewById(rootView, id);
      if (textPhone == null) {
        break missingId;
      }

      id = R.id.text_promo;
      TextView textPromo = ViewBindings.findChildViewById(rootView, id);
      if (textPromo == null) {
        break missingId;
      }

      id = R.id.text_quantity;
      TextView textQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textQuantity == null) {
        break missingId;
      }

      id = R.id.text_sale;
      TextView textSale = ViewBindings.findChildViewById(rootView, id);
      if (textSale == null) {
        break missingId;
      }

      id = R.id.text_table_room;
      TextView textTableRoom = ViewBindings.findChildViewById(rootView, id);
      if (textTableRoom == null) {
        break missingId;
      }

      id = R.id.text_time_delivery_title;
      TextView textTimeDeliveryTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTimeDeliveryTitle == null) {
        break missingId;
      }

      id = R.id.text_user_data_title;
      TextView textUserDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (textUserDataTitle == null) {
        break missingId;
      }

      id = R.id.time_container;
      // This is the final lookup. Reaching the constructor below means all required views were
      // found and cast.
      LinearLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      // Arguments are positional, and most share the TextView type. If a field is added or
      // reordered, this list must match the constructor's parameter order, or views land in the
      // wrong fields with no error raised.
      return new FragmentOrderDetailsBinding((LinearLayout) rootView, button, cashbackContainer,
          containerCashbackAccrualAmount, containerCashbackWriteOffAmount, containerLayout,
          dataContainer, deliveryContainer, imgAddressFloor, imgAddressStage, imgTableRoom,
          layoutCashback, layoutFlatStage, layoutPriceDelivery, layoutTableRoom, paymentContainer,
          recyclerView, binding_summaryContainer, textAddress, textAddressFloor, textAddressStage,
          textCashbackAccrualAmount, textCashbackAccrualAmountTitle, textCashbackTitle,
          textCashbackWriteOffAmount, textCashbackWriteOffTitle, textCompanyName, textDeliveryPrice,
          textDeliveryPriceTitle, textDeliveryTime, textDeliveryTypeTitle, textFilterDeliveryType,
          textFilterPayment, textFilterTime, textName, textNote, textPaymentMethodTitle,
          textPaymentTitle, textPhone, textPromo, textQuantity, textSale, textTableRoom,
          textTimeDeliveryTitle, textUserDataTitle, timeContainer);
    }
    // For example, if data_container is absent, id equals R.id.data_container at the break, and
    // the message ends with its package:id/data_container name. Views later in the order are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
