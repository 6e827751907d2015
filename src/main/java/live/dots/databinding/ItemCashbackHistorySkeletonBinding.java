/*
 * Binds a skeleton row layout made of three placeholder views for a transaction's container, count
 * and text, held as plain View so no widget type is assumed. Both inflate overloads end in bind.
 * bind looks up the three IDs in order, casts the root to LinearLayout, and throws a
 * NullPointerException naming the first missing ID.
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
 * View binding for R.layout.item_cashback_history_skeleton.
 */
public final class ItemCashbackHistorySkeletonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as View, so any widget class under this ID satisfies bind; there is no type check beyond
   * the generic lookup.
   */
  @NonNull
  public final View containerTransactionSkeleton;

  @NonNull
  public final View countTransactionSkeleton;

  @NonNull
  public final View textTransactionSkeleton;

  private ItemCashbackHistorySkeletonBinding(@NonNull LinearLayout rootView,
      @NonNull View containerTransactionSkeleton, @NonNull View countTransactionSkeleton,
      @NonNull View textTransactionSkeleton) {
    this.rootView = rootView;
    this.containerTransactionSkeleton = containerTransactionSkeleton;
    this.countTransactionSkeleton = countTransactionSkeleton;
    this.textTransactionSkeleton = textTransactionSkeleton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCashbackHistorySkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCashbackHistorySkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching still applies the parent's layout parameters
    // to the row; the explicit addView step runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_cashback_history_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCashbackHistorySkeletonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container_transaction_skeleton;
      View containerTransactionSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (containerTransactionSkeleton == null) {
        break missingId;
      }

      id = R.id.count_transaction_skeleton;
      View countTransactionSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (countTransactionSkeleton == null) {
        break missingId;
      }

      id = R.id.text_transaction_skeleton;
      View textTransactionSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (textTransactionSkeleton == null) {
        break missingId;
      }

      return new ItemCashbackHistorySkeletonBinding((LinearLayout) rootView,
          containerTransactionSkeleton, countTransactionSkeleton, textTransactionSkeleton);
    }
    // id names the view that failed; for example, it holds count_transaction_skeleton when the
    // first lookup succeeds and the second returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
