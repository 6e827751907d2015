/*
 * Binds the sign-in layout to twenty typed child views: a confirm button, four consent checkboxes,
 * phone and code inputs, several container layouts, two divider views and a set of labels. inflate
 * builds the view tree detached, optionally adds it to a parent, and delegates to bind. bind looks
 * up the children one by one in a fixed order and builds the binding only when every lookup
 * succeeds. The first missing view ends the process with a NullPointerException that names its
 * resource, and no partial binding is returned.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;
import live.dots.ui.common.custom.DotsCodeEditText;
import live.dots.ui.common.custom.DotsConfirmButton;
import live.dots.ui.common.custom.DotsEditText;

/**
 * View binding for R.layout.fragment_auth.
 */
public final class FragmentAuthBinding implements ViewBinding {
  /**
   * The root is a LinearLayout, cast in the constructor call inside bind, and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsConfirmButton button;

  @NonNull
  public final CheckBox checkboxGeneralConsent;

  @NonNull
  public final CheckBox checkboxMarketingDataUsageConsent;

  @NonNull
  public final CheckBox checkboxPersonalDataUsageConsent;

  @NonNull
  public final CheckBox checkboxThirdPartyDataUsageConsent;

  /**
   * Typed as plain View, so its lookup accepts any view class with this id.
   */
  @NonNull
  public final View dividerView;

  /**
   * Uses the custom code input type, so the view with input_code must be a DotsCodeEditText or
   * bind fails with a ClassCastException.
   */
  @NonNull
  public final DotsCodeEditText inputCode;

  /**
   * Must be a DotsEditText for the same reason, because the lookup's result is cast to the
   * declared type.
   */
  @NonNull
  public final DotsEditText inputPhone;

  @NonNull
  public final LinearLayout layoutChat;

  @NonNull
  public final LinearLayout layoutGdpr;

  @NonNull
  public final LinearLayout layoutRules;

  @NonNull
  public final LinearLayout layoutSupport;

  /**
   * A second divider, also typed as plain View, so any view class satisfies its lookup.
   */
  @NonNull
  public final View rulesDividerView;

  @NonNull
  public final TextView statusDescriptionLabel;

  @NonNull
  public final TextView textCityChat;

  @NonNull
  public final TextView textCitySupport;

  @NonNull
  public final TextView textCitySupportPhone;

  @NonNull
  public final TextView textConfirmPhoneTitle;

  @NonNull
  public final TextView textPermissionsTitle;

  @NonNull
  public final TextView textRules;

  /**
   * Private, so instances come only from bind, which passes a found view for every parameter.
   */
  private FragmentAuthBinding(@NonNull LinearLayout rootView, @NonNull DotsConfirmButton button,
      @NonNull CheckBox checkboxGeneralConsent, @NonNull CheckBox checkboxMarketingDataUsageConsent,
      @NonNull CheckBox checkboxPersonalDataUsageConsent,
      @NonNull CheckBox checkboxThirdPartyDataUsageConsent, @NonNull View dividerView,
      @NonNull DotsCodeEditText inputCode, @NonNull DotsEditText inputPhone,
      @NonNull LinearLayout layoutChat, @NonNull LinearLayout layoutGdpr,
      @NonNull LinearLayout layoutRules, @NonNull LinearLayout layoutSupport,
      @NonNull View rulesDividerView, @NonNull TextView statusDescriptionLabel,
      @NonNull TextView textCityChat, @NonNull TextView textCitySupport,
      @NonNull TextView textCitySupportPhone, @NonNull TextView textConfirmPhoneTitle,
      @NonNull TextView textPermissionsTitle, @NonNull TextView textRules) {
    this.rootView = rootView;
    this.button = button;
    this.checkboxGeneralConsent = checkboxGeneralConsent;
    this.checkboxMarketingDataUsageConsent = checkboxMarketingDataUsageConsent;
    this.checkboxPersonalDataUsageConsent = checkboxPersonalDataUsageConsent;
    this.checkboxThirdPartyDataUsageConsent = checkboxThirdPartyDataUsageConsent;
    this.dividerView = dividerView;
    this.inputCode = inputCode;
    this.inputPhone = inputPhone;
    this.layoutChat = layoutChat;
    this.layoutGdpr = layoutGdpr;
    this.layoutRules = layoutRules;
    this.layoutSupport = layoutSupport;
    this.rulesDividerView = rulesDividerView;
    this.statusDescriptionLabel = statusDescriptionLabel;
    this.textCityChat = textCityChat;
    this.textCitySupport = textCitySupport;
    this.textCitySupportPhone = textCitySupportPhone;
    this.textConfirmPhoneTitle = textConfirmPhoneTitle;
    this.textPermissionsTitle = textPermissionsTitle;
    this.textRules = textRules;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view tree, and the caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params, and false stops the inflater from attaching it, so
    // the branch below is the only place the view can be added.
    View root = inflater.inflate(R.layout.fragment_auth, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks out of this labeled block while id still holds the id
    // just searched, so the code after the block reports exactly that view.
    missingId: {
      // Unlike some other layouts, no lookup uses the root as a child, so every field except
      // rootView comes from a search by id.
      id = R.id.button;
      DotsConfirmButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.checkbox_general_consent;
      // The four consent checkboxes are each required, so if any one is absent from the layout no
      // binding is produced at all.
      CheckBox checkboxGeneralConsent = ViewBindings.findChildViewById(rootView, id);
      if (checkboxGeneralConsent == null) {
        break missingId;
      }

      id = R.id.checkbox_marketing_data_usage_consent;
      CheckBox checkboxMarketingDataUsageConsent = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMarketingDataUsageConsent == null) {
        break missingId;
      }

      id = R.id.checkbox_personal_data_usage_consent;
      CheckBox checkboxPersonalDataUsageConsent = ViewBindings.findChildViewById(rootView, id);
      if (checkboxPersonalDataUsageConsent == null) {
        break missingId;
      }

      id = R.id.checkbox_third_party_data_usage_consent;
      CheckBox checkboxThirdPartyDataUsageConsent = ViewBindings.findChildViewById(rootView, id);
      if (checkboxThirdPartyDataUsageConsent == null) {
        break missingId;
      }

      id = R.id.divider_view;
      // Lookups here are typed as plain View, so only absence fails; a view of any class with this
      // id is accepted.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.input_code;
      // The result is cast to DotsCodeEditText on assignment, so a view of another class with this
      // id raises a ClassCastException here rather than the missing-view error.
      DotsCodeEditText inputCode = ViewBindings.findChildViewById(rootView, id);
      if (inputCode == null) {
        break missingId;
      }

      id = R.id.input_phone;
      DotsEditText inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.layout_chat;
      LinearLayout layoutChat = ViewBindings.findChildViewById(rootView, id);
      if (layoutChat == null) {
        break missingId;
      }

      id = R.id.layout_gdpr;
      LinearLayout layoutGdpr = ViewBindings.findChildViewById(rootView, id);
      if (layoutGdpr == null) {
        break missingId;
      }

      id = R.id.layout_rules;
      LinearLayout layoutRules = ViewBindings.findChildViewById(rootView, id);
      if (layoutRules == null) {
        break missingId;
      }

      id = R.id.layout_support;
      LinearLayout layoutSupport = ViewBindings.findChildViewById(rootView, id);
      if (layoutSupport == null) {
        break missingId;
      }

      id = R.id.rules_divider_view;
      // Also a plain View, so only absence of the id makes this lookup fail.
      View rulesDividerView = ViewBindings.findChildViewById(rootView, id);
      if (rulesDividerView == null) {
        break missingId;
      }

      id = R.id.status_description_label;
      TextView statusDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.text_city_chat;
      TextView textCityChat = ViewBindings.findChildViewById(rootView, id);
      if (textCityChat == null) {
        break missingId;
      }

      id = R.id.text_city_support;
      TextView textCitySupport = ViewBindings.findChildViewById(rootView, id);
      if (textCitySupport == null) {
        break missingId;
      }

      id = R.id.text_city_support_phone;
      TextView textCitySupportPhone = ViewBindings.findChildViewById(rootView, id);
      if (textCitySupportPhone == null) {
        break missingId;
      }

      id = R.id.text_confirm_phone_title;
      TextView textConfirmPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (textConfirmPhoneTitle == null) {
        break missingId;
      }

      id = R.id.text_permissions_title;
      TextView textPermissionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPermissionsTitle == null) {
        break missingId;
      }

      id = R.id.text_rules;
      TextView textRules = ViewBindings.findChildViewById(rootView, id);
      if (textRules == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all twenty lookups, so a root of another
      // type fails with a ClassCastException only when every child was found.
      return new FragmentAuthBinding((LinearLayout) rootView, button, checkboxGeneralConsent,
          checkboxMarketingDataUsageConsent, checkboxPersonalDataUsageConsent,
          checkboxThirdPartyDataUsageConsent, dividerView, inputCode, inputPhone, layoutChat,
          layoutGdpr, layoutRules, layoutSupport, rulesDividerView, statusDescriptionLabel,
          textCityChat, textCitySupport, textCitySupportPhone, textConfirmPhoneTitle,
          textPermissionsTitle, textRules);
    }
    // For example, if both text_city_chat and text_rules are missing, the message names
    // text_city_chat, because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
