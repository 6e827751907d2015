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
 * View binding for R.layout.layout_informer_section.
 */
public final class LayoutInformerSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView informerIcon;

  @NonNull
  public final LinearLayout informerIconView;

  @NonNull
  public final LinearLayout informerSection;

  @NonNull
  public final TextView textInformer;

  private LayoutInformerSectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView informerIcon, @NonNull LinearLayout informerIconView,
      @NonNull LinearLayout informerSection, @NonNull TextView textInformer) {
    this.rootView = rootView;
    this.informerIcon = informerIcon;
    this.informerIconView = informerIconView;
    this.informerSection = informerSection;
    this.textInformer = textInformer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInformerSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInformerSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_informer_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInformerSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.informer_icon;
      ImageView informerIcon = ViewBindings.findChildViewById(rootView, id);
      if (informerIcon == null) {
        break missingId;
      }

      id = R.id.informer_icon_view;
      LinearLayout informerIconView = ViewBindings.findChildViewById(rootView, id);
      if (informerIconView == null) {
        break missingId;
      }

      LinearLayout informerSection = (LinearLayout) rootView;

      id = R.id.text_informer;
      TextView textInformer = ViewBindings.findChildViewById(rootView, id);
      if (textInformer == null) {
        break missingId;
      }

      return new LayoutInformerSectionBinding((LinearLayout) rootView, informerIcon,
          informerIconView, informerSection, textInformer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
