/*
 * Binds the `fragment_image` layout, a `LinearLayout` root holding one `ImageView`, to typed
 * fields. `inflate` creates the tree and passes it to `bind`. `bind` throws a
 * `NullPointerException` naming the image id if that view is absent.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;

public final class FragmentImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as `rootView`, exposed publicly.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ImageView imageContainer;

  private FragmentImageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull ImageView imageContainer) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.imageContainer = imageContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. `addView` does it only when `attachToParent` is true, which
    // needs a non-null `parent`.
    View root = inflater.inflate(R.layout.fragment_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is reused as the container, so only the image needs a lookup. A
      // non-`LinearLayout` root throws `ClassCastException`.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.imageContainer;
      // Returns null if no descendant of the root has this id, which leads to the exception below.
      ImageView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      return new FragmentImageBinding((LinearLayout) rootView, containerLayout, imageContainer);
    }
    // Reports the image view's resource name rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
