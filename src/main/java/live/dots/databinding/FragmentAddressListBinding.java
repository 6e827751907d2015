/*
 * Binds the address list layout: a confirm button, a progress bar, a recycler list, a toolbar, and
 * two included layouts, each wrapped in its own binding. inflate builds the view tree detached,
 * optionally adds it to a parent, and calls bind. bind checks each child in a fixed order and
 * returns a binding only when all of them exist, otherwise it throws a NullPointerException naming
 * the first missing id. The root LinearLayout is exposed both by getRoot and as containerLayout.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;
import live.dots.ui.common.custom.DotsConfirmButton;
import live.dots.ui.common.custom.DotsGeneralToolbar;

/**
 * View binding for R.layout.fragment_address_list.
 */
public final class FragmentAddressListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsConfirmButton button;

  /**
   * Refers to the root itself, not to a child found by id.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final LayoutEmptyBinding layoutEmpty;

  @NonNull
  public final LayoutNotAuthBinding layoutNotAuth;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final DotsGeneralToolbar toolbar;

  /**
   * Private, so instances exist only after bind has found every child.
   */
  private FragmentAddressListBinding(@NonNull LinearLayout rootView,
      @NonNull DotsConfirmButton button, @NonNull LinearLayout containerLayout,
      @NonNull LayoutEmptyBinding layoutEmpty, @NonNull LayoutNotAuthBinding layoutNotAuth,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull DotsGeneralToolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.containerLayout = containerLayout;
    this.layoutEmpty = layoutEmpty;
    this.layoutNotAuth = layoutNotAuth;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddressListBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, and the caller is responsible for adding getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params while false keeps the inflater from attaching, so adding
    // happens only in the branch below.
    View root = inflater.inflate(R.layout.fragment_address_list, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id still holding the searched id, so the thrown message
    // names that view.
    missingId: {
      id = R.id.button;
      DotsConfirmButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The button lookup runs before this cast, so a root that lacks button reports the missing
      // id even if the root is not a LinearLayout; otherwise a wrong root type fails here with a
      // ClassCastException.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.layout_empty;
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // Wraps the included empty-state view in its own binding, and any exception from that call
      // propagates out of bind unchanged.
      LayoutEmptyBinding binding_layoutEmpty = LayoutEmptyBinding.bind(layoutEmpty);

      id = R.id.layout_not_auth;
      View layoutNotAuth = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotAuth == null) {
        break missingId;
      }
      LayoutNotAuthBinding binding_layoutNotAuth = LayoutNotAuthBinding.bind(layoutNotAuth);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DotsGeneralToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentAddressListBinding((LinearLayout) rootView, button, containerLayout,
          binding_layoutEmpty, binding_layoutNotAuth, progressBar, recyclerView, toolbar);
    }
    // For example, a layout with every view except progress_bar fails at that lookup, and the
    // message ends with the progress_bar resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
