/*
 * Wraps the fragment_bottom_promotion view tree in an object that holds direct references to its
 * confirm button, its two images and its two text views. inflate creates the tree from the layout
 * and hands it to bind, and bind can also be called on a tree inflated elsewhere. bind finds every
 * required child before it constructs anything, and it throws if one is absent, so every public
 * field of a returned binding is non-null.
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
import live.dots.ui.common.custom.DotsConfirmButton;

/**
 * View binding for R.layout.fragment_bottom_promotion.
 */
public final class FragmentBottomPromotionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsConfirmButton button;

  @NonNull
  public final ImageView imgPercent;

  @NonNull
  public final ImageView imgPromotion;

  @NonNull
  public final TextView textPromoDescription;

  @NonNull
  public final TextView textPromoTitle;

  private FragmentBottomPromotionBinding(@NonNull LinearLayout rootView,
      @NonNull DotsConfirmButton button, @NonNull ImageView imgPercent,
      @NonNull ImageView imgPromotion, @NonNull TextView textPromoDescription,
      @NonNull TextView textPromoTitle) {
    this.rootView = rootView;
    this.button = button;
    this.imgPercent = imgPercent;
    this.imgPromotion = imgPromotion;
    this.textPromoDescription = textPromoDescription;
    this.textPromoTitle = textPromoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only to build layout params, with attaching turned off, and the
   * explicit addView below does the attaching. If attachToParent is true and parent is null,
   * addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentBottomPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottom_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomPromotionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after a break it names the missing view. For example, if
    // button is present and img_percent is absent, control leaves the block with id equal to
    // R.id.img_percent, and the later views are never searched.
    missingId: {
      id = R.id.button;
      DotsConfirmButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.img_percent;
      ImageView imgPercent = ViewBindings.findChildViewById(rootView, id);
      if (imgPercent == null) {
        break missingId;
      }

      id = R.id.img_promotion;
      ImageView imgPromotion = ViewBindings.findChildViewById(rootView, id);
      if (imgPromotion == null) {
        break missingId;
      }

      id = R.id.text_promo_description;
      TextView textPromoDescription = ViewBindings.findChildViewById(rootView, id);
      if (textPromoDescription == null) {
        break missingId;
      }

      id = R.id.text_promo_title;
      TextView textPromoTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPromoTitle == null) {
        break missingId;
      }

      // The root cast runs last, so a missing child is reported before a root that is not a
      // LinearLayout can fail with ClassCastException.
      return new FragmentBottomPromotionBinding((LinearLayout) rootView, button, imgPercent,
          imgPromotion, textPromoDescription, textPromoTitle);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message ends
    // in something like id/img_percent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
