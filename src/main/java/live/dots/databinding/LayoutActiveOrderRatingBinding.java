/*
 * Binds the rating form for an active order: company and courier rating bars, two comment inputs,
 * the wrapping layouts for each section, texts for the company name, the ratings and the order
 * number, and a save control. The inflate overloads create and optionally attach the tree, then
 * hand it to bind. bind resolves all fourteen children by ID in a fixed order before it constructs
 * the binding. The first absent child ends the lookup and is reported by resource name in a
 * NullPointerException, so a partly filled binding is never returned.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import live.dots.R;
import live.dots.ui.common.custom.DotsImageEditText;

/**
 * View binding for R.layout.layout_active_order_rating.
 */
public final class LayoutActiveOrderRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextView, not a Button; any click behaviour is attached by the caller.
   */
  @NonNull
  public final TextView btnSave;

  /**
   * DotsImageEditText is a custom view from this app's ui package; the binding only keeps the
   * reference.
   */
  @NonNull
  public final DotsImageEditText inputCommentCompany;

  @NonNull
  public final DotsImageEditText inputCommentCourier;

  @NonNull
  public final LinearLayout layoutCourier;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final LinearLayout layoutInputCompany;

  @NonNull
  public final LinearLayout layoutInputCourier;

  /**
   * SimpleRatingBar comes from the simpleratingbar library; this binding neither reads nor sets
   * its rating.
   */
  @NonNull
  public final SimpleRatingBar ratingBarCompany;

  @NonNull
  public final SimpleRatingBar ratingBarCourier;

  @NonNull
  public final LinearLayout ratingContainer;

  @NonNull
  public final TextView textCompanyName;

  @NonNull
  public final TextView textCompanyRating;

  @NonNull
  public final TextView textCourierRating;

  @NonNull
  public final TextView textOrderNumber;

  /**
   * Private, so instances come only from bind. Many parameters share the LinearLayout or TextView
   * type, so the call in bind must keep this exact order or fields would silently hold the wrong
   * views.
   */
  private LayoutActiveOrderRatingBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSave,
      @NonNull DotsImageEditText inputCommentCompany,
      @NonNull DotsImageEditText inputCommentCourier, @NonNull LinearLayout layoutCourier,
      @NonNull LinearLayout layoutInfo, @NonNull LinearLayout layoutInputCompany,
      @NonNull LinearLayout layoutInputCourier, @NonNull SimpleRatingBar ratingBarCompany,
      @NonNull SimpleRatingBar ratingBarCourier, @NonNull LinearLayout ratingContainer,
      @NonNull TextView textCompanyName, @NonNull TextView textCompanyRating,
      @NonNull TextView textCourierRating, @NonNull TextView textOrderNumber) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.inputCommentCompany = inputCommentCompany;
    this.inputCommentCourier = inputCommentCourier;
    this.layoutCourier = layoutCourier;
    this.layoutInfo = layoutInfo;
    this.layoutInputCompany = layoutInputCompany;
    this.layoutInputCourier = layoutInputCourier;
    this.ratingBarCompany = ratingBarCompany;
    this.ratingBarCourier = ratingBarCourier;
    this.ratingContainer = ratingContainer;
    this.textCompanyName = textCompanyName;
    this.textCompanyRating = textCompanyRating;
    this.textCourierRating = textCourierRating;
    this.textOrderNumber = textOrderNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActiveOrderRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActiveOrderRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_active_order_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActiveOrderRatingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is not bound as a named field and is reachable only through getRoot; only the
      // fourteen children are looked up.
      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.input_comment_company;
      DotsImageEditText inputCommentCompany = ViewBindings.findChildViewById(rootView, id);
      if (inputCommentCompany == null) {
        break missingId;
      }

      id = R.id.input_comment_courier;
      DotsImageEditText inputCommentCourier = ViewBindings.findChildViewById(rootView, id);
      if (inputCommentCourier == null) {
        break missingId;
      }

      id = R.id.layout_courier;
      LinearLayout layoutCourier = ViewBindings.findChildViewById(rootView, id);
      if (layoutCourier == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.layout_input_company;
      LinearLayout layoutInputCompany = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputCompany == null) {
        break missingId;
      }

      id = R.id.layout_input_courier;
      LinearLayout layoutInputCourier = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputCourier == null) {
        break missingId;
      }

      // These IDs are written ratingBarCompany and ratingBarCourier, unlike the underscore-style
      // IDs around them, so a rename in the layout needs the same change here.
      id = R.id.ratingBarCompany;
      SimpleRatingBar ratingBarCompany = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarCompany == null) {
        break missingId;
      }

      id = R.id.ratingBarCourier;
      SimpleRatingBar ratingBarCourier = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarCourier == null) {
        break missingId;
      }

      id = R.id.rating_container;
      LinearLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = R.id.text_company_name;
      TextView textCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (textCompanyName == null) {
        break missingId;
      }

      id = R.id.text_company_rating;
      TextView textCompanyRating = ViewBindings.findChildViewById(rootView, id);
      if (textCompanyRating == null) {
        break missingId;
      }

      id = R.id.text_courier_rating;
      TextView textCourierRating = ViewBindings.findChildViewById(rootView, id);
      if (textCourierRating == null) {
        break missingId;
      }

      id = R.id.text_order_number;
      TextView textOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (textOrderNumber == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root cast happens here, after the lookups,
      // so a root that is not a LinearLayout but has all its children fails with
      // ClassCastException.
      return new LayoutActiveOrderRatingBinding((LinearLayout) rootView, btnSave,
          inputCommentCompany, inputCommentCourier, layoutCourier, layoutInfo, layoutInputCompany,
          layoutInputCourier, ratingBarCompany, ratingBarCourier, ratingContainer, textCompanyName,
          textCompanyRating, textCourierRating, textOrderNumber);
    }
    // For example, if rating_container is absent, the lookups from btn_save through
    // ratingBarCourier have all succeeded, id holds rating_container, and its resource name
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
