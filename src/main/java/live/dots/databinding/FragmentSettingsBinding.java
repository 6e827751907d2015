/*
 * Binds the settings fragment layout to typed fields: a toolbar, a progress bar, three theme radio
 * buttons, language and account rows with their icons and texts, and a divider. Both inflate
 * overloads go through bind. bind casts the root to LinearLayout, resolves each remaining child by
 * ID in a fixed sequence, and builds the binding only when every one is present. The fields are
 * final and set once in the private constructor, so inflate and bind are the only ways to obtain
 * an instance.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;
import live.dots.ui.common.custom.DotsGeneralToolbar;

/**
 * View binding for R.layout.fragment_settings.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the root, because bind passes the cast root for both; changes made
   * through either reference affect one view.
   */
  @NonNull
  public final LinearLayout containerLayout;

  /**
   * Typed only as View, so callers get no widget-specific methods from this field.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView imgAccount;

  @NonNull
  public final ImageView imgExpandLayout;

  @NonNull
  public final ImageView imgGlobe;

  @NonNull
  public final TextView inputLanguage;

  @NonNull
  public final LinearLayout layoutAccountSettings;

  @NonNull
  public final LinearLayout layoutLanguage;

  @NonNull
  public final LinearLayout layoutThemes;

  @NonNull
  public final ProgressBar progress;

  /**
   * The three theme buttons are bound as separate fields; this class does not group them or
   * enforce that only one is selected.
   */
  @NonNull
  public final RadioButton rbtDarkTheme;

  @NonNull
  public final RadioButton rbtLightTheme;

  @NonNull
  public final RadioButton rbtSystemTheme;

  @NonNull
  public final TextView textAccount;

  @NonNull
  public final TextView textAccountSettings;

  @NonNull
  public final TextView textAppLanguage;

  @NonNull
  public final TextView textAppTheme;

  @NonNull
  public final DotsGeneralToolbar toolbar;

  /**
   * Private, so instances come only from bind. Several parameters share a type, so the argument
   * order in bind's final call must match this list; a swap would still compile and leave fields
   * pointing at the wrong views.
   */
  private FragmentSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull View dividerView,
      @NonNull ImageView imgAccount, @NonNull ImageView imgExpandLayout,
      @NonNull ImageView imgGlobe, @NonNull TextView inputLanguage,
      @NonNull LinearLayout layoutAccountSettings, @NonNull LinearLayout layoutLanguage,
      @NonNull LinearLayout layoutThemes, @NonNull ProgressBar progress,
      @NonNull RadioButton rbtDarkTheme, @NonNull RadioButton rbtLightTheme,
      @NonNull RadioButton rbtSystemTheme, @NonNull TextView textAccount,
      @NonNull TextView textAccountSettings, @NonNull TextView textAppLanguage,
      @NonNull TextView textAppTheme, @NonNull DotsGeneralToolbar toolbar) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.dividerView = dividerView;
    this.imgAccount = imgAccount;
    this.imgExpandLayout = imgExpandLayout;
    this.imgGlobe = imgGlobe;
    this.inputLanguage = inputLanguage;
    this.layoutAccountSettings = layoutAccountSettings;
    this.layoutLanguage = layoutLanguage;
    this.layoutThemes = layoutThemes;
    this.progress = progress;
    this.rbtDarkTheme = rbtDarkTheme;
    this.rbtLightTheme = rbtLightTheme;
    this.rbtSystemTheme = rbtSystemTheme;
    this.textAccount = textAccount;
    this.textAccountSettings = textAccountSettings;
    this.textAppLanguage = textAppLanguage;
    this.textAppTheme = textAppTheme;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach off, so the root's own layout_ attributes are not turned
    // into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any missing child can be reported.
      LinearLayout containerLayout = (LinearLayout) rootView;

      // Each step assigns id before its lookup, so on a break id identifies the view that failed.
      // For example, if both img_globe and toolbar are absent, img_globe is reported because it is
      // checked earlier.
      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.img_account;
      ImageView imgAccount = ViewBindings.findChildViewById(rootView, id);
      if (imgAccount == null) {
        break missingId;
      }

      id = R.id.img_expand_layout;
      ImageView imgExpandLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgExpandLayout == null) {
        break missingId;
      }

      id = R.id.img_globe;
      ImageView imgGlobe = ViewBindings.findChildViewById(rootView, id);
      if (imgGlobe == null) {
        break missingId;
      }

      id = R.id.input_language;
      // The lookup result is cast to the declared type on assignment, so a view of another class
      // under this ID throws ClassCastException in bind instead of the missing-ID error.
      TextView inputLanguage = ViewBindings.findChildViewById(rootView, id);
      if (inputLanguage == null) {
        break missingId;
      }

      id = R.id.layout_account_settings;
      LinearLayout layoutAccountSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccountSettings == null) {
        break missingId;
      }

      id = R.id.layout_language;
      LinearLayout layoutLanguage = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguage == null) {
        break missingId;
      }

      id = R.id.layout_themes;
      LinearLayout layoutThemes = ViewBindings.findChildViewById(rootView, id);
      if (layoutThemes == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rbt_dark_theme;
      RadioButton rbtDarkTheme = ViewBindings.findChildViewById(rootView, id);
      if (rbtDarkTheme == null) {
        break missingId;
      }

      id = R.id.rbt_light_theme;
      RadioButton rbtLightTheme = ViewBindings.findChildViewById(rootView, id);
      if (rbtLightTheme == null) {
        break missingId;
      }

      id = R.id.rbt_system_theme;
      RadioButton rbtSystemTheme = ViewBindings.findChildViewById(rootView, id);
      if (rbtSystemTheme == null) {
        break missingId;
      }

      id = R.id.text_account;
      TextView textAccount = ViewBindings.findChildViewById(rootView, id);
      if (textAccount == null) {
        break missingId;
      }

      id = R.id.text_account_settings;
      TextView textAccountSettings = ViewBindings.findChildViewById(rootView, id);
      if (textAccountSettings == null) {
        break missingId;
      }

      id = R.id.text_app_language;
      TextView textAppLanguage = ViewBindings.findChildViewById(rootView, id);
      if (textAppLanguage == null) {
        break missingId;
      }

      id = R.id.text_app_theme;
      TextView textAppTheme = ViewBindings.findChildViewById(rootView, id);
      if (textAppTheme == null) {
        break missingId;
      }

      // toolbar is checked last, so its absence is reported only when every earlier view exists.
      id = R.id.toolbar;
      DotsGeneralToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as containerLayout, matching the constructor's
      // first two parameters.
      return new FragmentSettingsBinding((LinearLayout) rootView, containerLayout, dividerView,
          imgAccount, imgExpandLayout, imgGlobe, inputLanguage, layoutAccountSettings,
          layoutLanguage, layoutThemes, progress, rbtDarkTheme, rbtLightTheme, rbtSystemTheme,
          textAccount, textAccountSettings, textAppLanguage, textAppTheme, toolbar);
    }
    // Reached only through a break. getResourceName turns the integer ID into a readable resource
    // name for the message, and it throws Resources.NotFoundException itself if the ID is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
