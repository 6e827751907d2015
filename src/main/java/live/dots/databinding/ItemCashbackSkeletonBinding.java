/*
 * Binds a skeleton layout with a single required placeholder view, cashbackAmountSkeleton, under a
 * LinearLayout root. inflate creates the view tree and hands it to bind. bind finds the one child,
 * throws a NullPointerException naming its ID if it is absent, and otherwise wraps both views in a
 * binding whose fields are final.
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
 * View binding for R.layout.item_cashback_skeleton.
 */
public final class ItemCashbackSkeletonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View cashbackAmountSkeleton;

  private ItemCashbackSkeletonBinding(@NonNull LinearLayout rootView,
      @NonNull View cashbackAmountSkeleton) {
    this.rootView = rootView;
    this.cashbackAmountSkeleton = cashbackAmountSkeleton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCashbackSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into layout parameters, so
    // this overload suits views the caller will size or attach itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCashbackSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_cashback_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCashbackSkeletonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cashback_amount_skeleton;
      View cashbackAmountSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (cashbackAmountSkeleton == null) {
        break missingId;
      }

      // With a single lookup, reaching this return means the one required child exists; the root
      // cast can still fail if the layout's top element is not a LinearLayout.
      return new ItemCashbackSkeletonBinding((LinearLayout) rootView, cashbackAmountSkeleton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
