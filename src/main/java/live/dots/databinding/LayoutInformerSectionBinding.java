/*
 * Gives typed access to the four views of a layout whose children are merged into a caller's
 * ViewGroup rather than wrapped in a root of their own. inflate adds them to the given parent and
 * binds against that parent, so getRoot() returns the caller's container, not a view of this
 * layout.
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
 * View binding for R.layout.layout_informer_section, a <merge> layout: its views join the parent given.
 */
public final class LayoutInformerSectionBinding implements ViewBinding {
  /**
   * Typed as plain View because it holds whatever container the caller passed, not a fixed root
   * type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView informerIcon;

  @NonNull
  public final LinearLayout informerIconView;

  @NonNull
  public final LinearLayout informerSection;

  @NonNull
  public final TextView textInformer;

  private LayoutInformerSectionBinding(@NonNull View rootView,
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
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInformerSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate attaches to the non-null parent, which the merged children need.
    // There is no overload without a parent or with attachment off.
    inflater.inflate(R.layout.layout_informer_section, parent);
    return bind(parent);
  }

  /**
   * When bind is called directly, rootView must be the container the merged views were inflated
   * into, since the lookups search beneath it.
   */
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

      id = R.id.informer_section;
      LinearLayout informerSection = ViewBindings.findChildViewById(rootView, id);
      if (informerSection == null) {
        break missingId;
      }

      id = R.id.text_informer;
      TextView textInformer = ViewBindings.findChildViewById(rootView, id);
      if (textInformer == null) {
        break missingId;
      }

      // No cast is applied here, so any View type works as the root.
      return new LayoutInformerSectionBinding(rootView, informerIcon,
          informerIconView, informerSection, textInformer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
