/*
 * Binds the messengers support screen: a container, a title, a description and an image, plus four
 * TextView buttons, under a LinearLayout root that is also exposed as containerLayout. The inflate
 * overloads inflate the layout and pass its root to bind. bind looks up each child in alphabetical
 * id order and calls the private constructor only when none are missing. The first missing child
 * ends binding with a NullPointerException naming its id.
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
import live.dots.ui.common.custom.DotsGeneralToolbar;

/**
 * View binding for R.layout.fragment_messengers.
 */
public final class FragmentMessengersBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as containerLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout containerLayout;

  /**
   * The button fields here and below are plain TextViews, not Button instances. Click handling and
   * appearance come from the layout and from the caller.
   */
  @NonNull
  public final TextView messengerButton;

  @NonNull
  public final TextView supportDescription;

  @NonNull
  public final ImageView supportImage;

  @NonNull
  public final TextView supportTitle;

  @NonNull
  public final TextView telegramButton;

  @NonNull
  public final DotsGeneralToolbar toolbar;

  @NonNull
  public final TextView viberButton;

  @NonNull
  public final TextView whatsappButton;

  /**
   * The constructor is private, so every instance comes from bind with all views checked for null.
   */
  private FragmentMessengersBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull LinearLayout containerLayout, @NonNull TextView messengerButton,
      @NonNull TextView supportDescription, @NonNull ImageView supportImage,
      @NonNull TextView supportTitle, @NonNull TextView telegramButton,
      @NonNull DotsGeneralToolbar toolbar, @NonNull TextView viberButton,
      @NonNull TextView whatsappButton) {
    this.rootView = rootView;
    this.container = container;
    this.containerLayout = containerLayout;
    this.messengerButton = messengerButton;
    this.supportDescription = supportDescription;
    this.supportImage = supportImage;
    this.supportTitle = supportTitle;
    this.telegramButton = telegramButton;
    this.toolbar = toolbar;
    this.viberButton = viberButton;
    this.whatsappButton = whatsappButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessengersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessengersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters only, and addView attaches the view when requested. A
    // true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_messengers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessengersBinding bind(@NonNull View rootView) {
    // id holds the id currently being looked up, so the failure path can name it.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // container above is a separate child found by id, while containerLayout is the root itself.
      // The two are different views.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.messenger_button;
      TextView messengerButton = ViewBindings.findChildViewById(rootView, id);
      if (messengerButton == null) {
        break missingId;
      }

      id = R.id.support_description;
      TextView supportDescription = ViewBindings.findChildViewById(rootView, id);
      if (supportDescription == null) {
        break missingId;
      }

      id = R.id.support_image;
      ImageView supportImage = ViewBindings.findChildViewById(rootView, id);
      if (supportImage == null) {
        break missingId;
      }

      id = R.id.support_title;
      TextView supportTitle = ViewBindings.findChildViewById(rootView, id);
      if (supportTitle == null) {
        break missingId;
      }

      id = R.id.telegram_button;
      TextView telegramButton = ViewBindings.findChildViewById(rootView, id);
      if (telegramButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DotsGeneralToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viber_button;
      TextView viberButton = ViewBindings.findChildViewById(rootView, id);
      if (viberButton == null) {
        break missingId;
      }

      id = R.id.whatsapp_button;
      // Because lookups run alphabetically, when several views are missing the one reported is the
      // earliest in that order. For example, if both container and this view are missing,
      // container is reported.
      TextView whatsappButton = ViewBindings.findChildViewById(rootView, id);
      if (whatsappButton == null) {
        break missingId;
      }

      return new FragmentMessengersBinding((LinearLayout) rootView, container, containerLayout,
          messengerButton, supportDescription, supportImage, supportTitle, telegramButton, toolbar,
          viberButton, whatsappButton);
    }
    // For example, if support_image is absent, id equals R.id.support_image, and the message ends
    // with its package:id/support_image resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
