/*
 * Binds a skeleton layout holding one placeholder view, layoutFilterSkeleton, inside a
 * LinearLayout root. inflate builds the tree from R.layout.item_filter_skeleton and attaches it
 * only if asked. It then calls bind, which resolves the placeholder by ID or throws a
 * NullPointerException naming the missing ID.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;

/**
 * View binding for R.layout.item_filter_skeleton.
 */
public final class ItemFilterSkeletonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as View whatever widget type the layout uses for this ID.
   */
  @NonNull
  public final View layoutFilterSkeleton;

  private ItemFilterSkeletonBinding(@NonNull LinearLayout rootView,
      @NonNull View layoutFilterSkeleton) {
    this.rootView = rootView;
    this.layoutFilterSkeleton = layoutFilterSkeleton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_filter_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterSkeletonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_filter_skeleton;
      // findChildViewById searches the root's descendants, not the root itself, and the result is
      // assigned to View, so any view class under this ID passes.
      View layoutFilterSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilterSkeleton == null) {
        break missingId;
      }

      return new ItemFilterSkeletonBinding((LinearLayout) rootView, layoutFilterSkeleton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
