/*
 * Binds the fragment_complete layout: a LinearLayout root with a confirm button, a done animation,
 * a title, a description and a general toolbar. inflate passes the new root to bind. bind finds
 * each child by ID, treats the root itself as containerLayout, and throws a NullPointerException
 * naming the first missing ID.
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

import com.airbnb.lottie.LottieAnimationView;

import live.dots.R;
import live.dots.ui.common.custom.DotsConfirmButton;
import live.dots.ui.common.custom.DotsGeneralToolbar;

/**
 * View binding for R.layout.fragment_complete.
 */
public final class FragmentCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsConfirmButton button;

  /**
   * The root view itself, cast in bind rather than found by ID, so it is the same object as
   * rootView.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final LottieAnimationView imgDone;

  @NonNull
  public final TextView textDescriptionComplete;

  @NonNull
  public final TextView textTitleComplete;

  @NonNull
  public final DotsGeneralToolbar toolbar;

  private FragmentCompleteBinding(@NonNull LinearLayout rootView, @NonNull DotsConfirmButton button,
      @NonNull LinearLayout containerLayout, @NonNull LottieAnimationView imgDone,
      @NonNull TextView textDescriptionComplete, @NonNull TextView textTitleComplete,
      @NonNull DotsGeneralToolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.containerLayout = containerLayout;
    this.imgDone = imgDone;
    this.textDescriptionComplete = textDescriptionComplete;
    this.textTitleComplete = textTitleComplete;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree because it uses no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag given to the inflater is always false; attaching is done by addView, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompleteBinding bind(@NonNull View rootView) {
    int id;
    // Writing id before every search means a break exits with the ID of the first view not found.
    // For example, if button and imgDone are found but text_description_complete is missing, the
    // message names text_description_complete and the toolbar is never searched.
    missingId: {
      id = R.id.button;
      DotsConfirmButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The cast happens after the button lookup, so a missing button is reported ahead of a wrong
      // root type; a root that is not a LinearLayout then throws ClassCastException here.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.imgDone;
      LottieAnimationView imgDone = ViewBindings.findChildViewById(rootView, id);
      if (imgDone == null) {
        break missingId;
      }

      id = R.id.text_description_complete;
      TextView textDescriptionComplete = ViewBindings.findChildViewById(rootView, id);
      if (textDescriptionComplete == null) {
        break missingId;
      }

      id = R.id.text_title_complete;
      TextView textTitleComplete = ViewBindings.findChildViewById(rootView, id);
      if (textTitleComplete == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DotsGeneralToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Both title and description are TextView, so swapping these two arguments would still
      // compile; their order has to match the constructor.
      return new FragmentCompleteBinding((LinearLayout) rootView, button, containerLayout, imgDone,
          textDescriptionComplete, textTitleComplete, toolbar);
    }
    // Converts the failing ID into its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
