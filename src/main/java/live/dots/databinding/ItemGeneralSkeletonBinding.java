/*
 * Binds a generic skeleton row with three placeholders, an image block, a text container and a
 * text line, all held as plain View. Both inflate overloads feed bind, which resolves the IDs in
 * the order image, container, text. The first absent ID stops the sequence and is named in the
 * NullPointerException. A successful bind yields a binding whose final fields never change.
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
 * View binding for R.layout.item_general_skeleton.
 */
public final class ItemGeneralSkeletonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View imgSkeleton;

  @NonNull
  public final View textContainerSkeleton;

  @NonNull
  public final View textSkeleton;

  /**
   * Private. The parameter order matches the lookup order in bind, and because all three
   * placeholders are View, a swapped argument would compile without error.
   */
  private ItemGeneralSkeletonBinding(@NonNull LinearLayout rootView, @NonNull View imgSkeleton,
      @NonNull View textContainerSkeleton, @NonNull View textSkeleton) {
    this.rootView = rootView;
    this.imgSkeleton = imgSkeleton;
    this.textContainerSkeleton = textContainerSkeleton;
    this.textSkeleton = textSkeleton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGeneralSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGeneralSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_general_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGeneralSkeletonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_skeleton;
      View imgSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (imgSkeleton == null) {
        break missingId;
      }

      id = R.id.text_container_skeleton;
      View textContainerSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (textContainerSkeleton == null) {
        break missingId;
      }

      id = R.id.text_skeleton;
      View textSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (textSkeleton == null) {
        break missingId;
      }

      return new ItemGeneralSkeletonBinding((LinearLayout) rootView, imgSkeleton,
          textContainerSkeleton, textSkeleton);
    }
    // For example, a layout with img_skeleton and text_container_skeleton but no text_skeleton
    // reaches here with id set to text_skeleton, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
