/*
 * Wraps the load-more loader item layout. `inflate` builds `R.layout.item_load_more_loader` and
 * passes its root to `bind`. The root also serves as the `container` field, so the progress bar is
 * the only view looked up by id. If it is absent, `bind` throws with the missing view's resource
 * name instead of returning a holder with a null field.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;

public final class ItemLoadMoreLoaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as `rootView`, because `bind` takes the root itself rather than searching for a
   * child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ProgressBar loader;

  private ItemLoadMoreLoaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ProgressBar loader) {
    this.rootView = rootView;
    this.container = container;
    this.loader = loader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadMoreLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against `parent` without attaching gives the root parent-derived layout params.
   * Attaching is then done by `addView`, which needs a non-null `parent` whenever `attachToParent`
   * is true.
   */
  @NonNull
  public static ItemLoadMoreLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_load_more_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadMoreLoaderBinding bind(@NonNull View rootView) {
    // This cast needs no lookup and sets no `id`, so a root that is not a `ConstraintLayout` fails
    // here with `ClassCastException`.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      return new ItemLoadMoreLoaderBinding((ConstraintLayout) rootView, container, loader);
    }
    // Reached only when the loader lookup broke out; the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
