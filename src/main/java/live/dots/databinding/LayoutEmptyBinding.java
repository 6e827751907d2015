/*
 * Gives typed access to the layout_empty layout: a confirm button, a Lottie animation and two text
 * views inside a LinearLayout root. bind checks the children in a fixed order and throws on the
 * first one missing. The root is also exposed as layoutEmpty, so that field and getRoot() return
 * the same object.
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

/**
 * View binding for R.layout.layout_empty.
 */
public final class LayoutEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsConfirmButton btnToOrdersHistory;

  @NonNull
  public final LottieAnimationView imgEmpty;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final TextView textEmptyDescription;

  @NonNull
  public final TextView textEmptyTitle;

  private LayoutEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull DotsConfirmButton btnToOrdersHistory, @NonNull LottieAnimationView imgEmpty,
      @NonNull LinearLayout layoutEmpty, @NonNull TextView textEmptyDescription,
      @NonNull TextView textEmptyTitle) {
    this.rootView = rootView;
    this.btnToOrdersHistory = btnToOrdersHistory;
    this.imgEmpty = imgEmpty;
    this.layoutEmpty = layoutEmpty;
    this.textEmptyDescription = textEmptyDescription;
    this.textEmptyTitle = textEmptyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachment off lets the inflater build layout params for the root from
    // the parent, while leaving attachment to the check below.
    View root = inflater.inflate(R.layout.layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, so only the first missing view is reported. If both img_empty
    // and text_empty_title are absent, the message names img_empty alone.
    missingId: {
      id = R.id.btn_to_orders_history;
      DotsConfirmButton btnToOrdersHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnToOrdersHistory == null) {
        break missingId;
      }

      id = R.id.img_empty;
      LottieAnimationView imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      // layoutEmpty is the root itself, taken by cast rather than by lookup, so it needs no null
      // check and cannot be reported missing.
      LinearLayout layoutEmpty = (LinearLayout) rootView;

      id = R.id.text_empty_description;
      TextView textEmptyDescription = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyDescription == null) {
        break missingId;
      }

      id = R.id.text_empty_title;
      TextView textEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyTitle == null) {
        break missingId;
      }

      return new LayoutEmptyBinding((LinearLayout) rootView, btnToOrdersHistory, imgEmpty,
          layoutEmpty, textEmptyDescription, textEmptyTitle);
    }
    // getResourceName turns the int ID into its full resource name for the message, and throws
    // Resources.NotFoundException if the ID has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
