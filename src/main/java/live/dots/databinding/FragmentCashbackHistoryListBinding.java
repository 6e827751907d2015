/*
 * Holds typed references into the fragment_cashback_history_list tree: a RecyclerView, a toolbar,
 * two included sub-layouts each wrapped in its own binding class, and the root LinearLayout
 * repeated as containerLayout. inflate creates the tree and calls bind. bind resolves each child
 * in order, wraps the included ones, and throws with the name of the first missing id.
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
import live.dots.ui.common.custom.DotsGeneralToolbar;

/**
 * View binding for R.layout.fragment_cashback_history_list.
 */
public final class FragmentCashbackHistoryListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  /**
   * Holds the binding that LayoutNotAuthBinding.bind returns for the view under layout_not_auth,
   * not that view itself.
   */
  @NonNull
  public final LayoutNotAuthBinding layoutNotAuth;

  @NonNull
  public final LayoutSkeletonCashbackBinding layoutSkeleton;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final DotsGeneralToolbar toolbar;

  private FragmentCashbackHistoryListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull LayoutNotAuthBinding layoutNotAuth,
      @NonNull LayoutSkeletonCashbackBinding layoutSkeleton, @NonNull RecyclerView recyclerview,
      @NonNull DotsGeneralToolbar toolbar) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.layoutNotAuth = layoutNotAuth;
    this.layoutSkeleton = layoutSkeleton;
    this.recyclerview = recyclerview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCashbackHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCashbackHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach is done by addView rather than by the inflater, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_cashback_history_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCashbackHistoryListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root itself and is cast before any lookup. A root that is not a
      // LinearLayout fails with ClassCastException before id is ever set.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.layout_not_auth;
      View layoutNotAuth = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotAuth == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so the nested bind never receives null.
      LayoutNotAuthBinding binding_layoutNotAuth = LayoutNotAuthBinding.bind(layoutNotAuth);

      id = R.id.layout_skeleton;
      View layoutSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (layoutSkeleton == null) {
        break missingId;
      }
      LayoutSkeletonCashbackBinding binding_layoutSkeleton = LayoutSkeletonCashbackBinding.bind(layoutSkeleton);

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DotsGeneralToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentCashbackHistoryListBinding((LinearLayout) rootView, containerLayout,
          binding_layoutNotAuth, binding_layoutSkeleton, recyclerview, toolbar);
    }
    // id holds the last id tried, which is the one whose search returned null, and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
