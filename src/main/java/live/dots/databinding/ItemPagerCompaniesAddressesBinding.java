/*
 * Wraps one page of the companies-addresses pager. `inflate` builds
 * `R.layout.item_pager_companies_addresses`, and `bind` finds its `RecyclerView` by id and pairs
 * it with the `LinearLayout` root. A missing `RecyclerView` makes `bind` throw with that view's
 * resource name, so a returned holder always has a list to work with.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;

public final class ItemPagerCompaniesAddressesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemPagerCompaniesAddressesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagerCompaniesAddressesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * `attachToParent` true requires a non-null `parent`. The root is inflated against `parent`
   * without attaching, so it gets that parent's layout params before `addView`.
   */
  @NonNull
  public static ItemPagerCompaniesAddressesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pager_companies_addresses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagerCompaniesAddressesBinding bind(@NonNull View rootView) {
    int id;
    // There is a single lookup here. On failure, `id` still holds `recycler_view` for the message
    // after the block.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ItemPagerCompaniesAddressesBinding((LinearLayout) rootView, recyclerView);
    }
    // `getResourceName` gives the package:type/entry form of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
