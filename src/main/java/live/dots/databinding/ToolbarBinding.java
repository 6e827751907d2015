/*
 * Gives typed access to the toolbar layout, whose LinearLayout root is also the app bar. The root
 * holds back and end buttons, a notification icon, a company name, a title and a content view.
 * inflate hands the detached root to bind, which requires all six children and fails on the first
 * one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;

/**
 * View binding for R.layout.toolbar.
 */
public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout appbarGeneral;

  @NonNull
  public final ImageView btnBackToolbar;

  @NonNull
  public final ImageView btnEndToolbar;

  @NonNull
  public final ImageView itemMenuNotification;

  @NonNull
  public final TextView textCompanyName;

  @NonNull
  public final TextView textTitleToolbar;

  @NonNull
  public final View toolbarContent;

  private ToolbarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout appbarGeneral,
      @NonNull ImageView btnBackToolbar, @NonNull ImageView btnEndToolbar,
      @NonNull ImageView itemMenuNotification, @NonNull TextView textCompanyName,
      @NonNull TextView textTitleToolbar, @NonNull View toolbarContent) {
    this.rootView = rootView;
    this.appbarGeneral = appbarGeneral;
    this.btnBackToolbar = btnBackToolbar;
    this.btnEndToolbar = btnEndToolbar;
    this.itemMenuNotification = itemMenuNotification;
    this.textCompanyName = textCompanyName;
    this.textTitleToolbar = textTitleToolbar;
    this.toolbarContent = toolbarContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by adding the view afterwards, so bind always receives the toolbar
    // root rather than the parent; passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // appbarGeneral is the root cast, not a lookup, so it always exists; it and getRoot() return
      // the same view.
      LinearLayout appbarGeneral = (LinearLayout) rootView;

      // Lookups run in field order, back button first and toolbar_content last. If the
      // notification icon and the title were both absent, the exception would name
      // item_menu_notification only.
      id = R.id.btn_back_toolbar;
      ImageView btnBackToolbar = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToolbar == null) {
        break missingId;
      }

      id = R.id.btn_end_toolbar;
      ImageView btnEndToolbar = ViewBindings.findChildViewById(rootView, id);
      if (btnEndToolbar == null) {
        break missingId;
      }

      id = R.id.item_menu_notification;
      ImageView itemMenuNotification = ViewBindings.findChildViewById(rootView, id);
      if (itemMenuNotification == null) {
        break missingId;
      }

      id = R.id.text_company_name;
      TextView textCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (textCompanyName == null) {
        break missingId;
      }

      id = R.id.text_title_toolbar;
      TextView textTitleToolbar = ViewBindings.findChildViewById(rootView, id);
      if (textTitleToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_content;
      // toolbar_content is kept as a plain View, so a view of any type with that id satisfies it.
      View toolbarContent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContent == null) {
        break missingId;
      }

      return new ToolbarBinding((LinearLayout) rootView, appbarGeneral, btnBackToolbar,
          btnEndToolbar, itemMenuNotification, textCompanyName, textTitleToolbar, toolbarContent);
    }
    // The message joins a fixed prefix with the resource name of the id left over from the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
