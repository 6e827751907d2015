/*
 * Keeps typed references to the views of the address-editing layout so callers reach them without
 * repeated lookups. The inflate overloads build the view tree and hand its root to bind, and bind
 * can also be called on a root inflated elsewhere. bind resolves each required child by id in
 * alphabetical order. It wraps the included flat-input view in its own binding and constructs the
 * object only after every lookup succeeds, so every public field is non-null afterwards. The first
 * absent view ends binding with a NullPointerException naming that view's id.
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
import live.dots.ui.common.custom.DotsEditText;
import live.dots.ui.common.custom.DotsGeneralToolbar;

/**
 * View binding for R.layout.fragment_edit_address.
 */
public final class FragmentEditAddressBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. bind passes the same object here and as containerLayout, so
   * both fields refer to one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsConfirmButton button;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final DotsEditText inputCity;

  @NonNull
  public final DotsEditText inputHouse;

  @NonNull
  public final DotsEditText inputNote;

  @NonNull
  public final DotsEditText inputStreet;

  @NonNull
  public final DotsEditText inputTitle;

  /**
   * This holds a nested binding rather than a view; the included layout's own children are reached
   * through it.
   */
  @NonNull
  public final LayoutInputFlatBinding layoutInputFlat;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final DotsGeneralToolbar toolbar;

  /**
   * The constructor is private, so bind is the only way to create an instance, and bind passes
   * only views it has already checked for null.
   */
  private FragmentEditAddressBinding(@NonNull LinearLayout rootView,
      @NonNull DotsConfirmButton button, @NonNull LinearLayout container,
      @NonNull LinearLayout containerLayout, @NonNull DotsEditText inputCity,
      @NonNull DotsEditText inputHouse, @NonNull DotsEditText inputNote,
      @NonNull DotsEditText inputStreet, @NonNull DotsEditText inputTitle,
      @NonNull LayoutInputFlatBinding layoutInputFlat, @NonNull ProgressBar progress,
      @NonNull RecyclerView recyclerView, @NonNull DotsGeneralToolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.container = container;
    this.containerLayout = containerLayout;
    this.inputCity = inputCity;
    this.inputHouse = inputHouse;
    this.inputNote = inputNote;
    this.inputStreet = inputStreet;
    this.inputTitle = inputTitle;
    this.layoutInputFlat = layoutInputFlat;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout parameters, which is why false is always
    // passed here. Attaching is done explicitly below. When attachToParent is true, parent must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_edit_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditAddressBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress. After a break, the failure path below can
    // therefore name the exact view that was not found.
    int id;
    missingId: {
      id = R.id.button;
      // The result is cast to the declared type on assignment. A view that has this id but a
      // different class therefore fails with ClassCastException rather than taking the
      // missing-view path.
      DotsConfirmButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root itself serves as the container layout, so there is no lookup and id is not
      // updated. A root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.input_city;
      DotsEditText inputCity = ViewBindings.findChildViewById(rootView, id);
      if (inputCity == null) {
        break missingId;
      }

      id = R.id.input_house;
      DotsEditText inputHouse = ViewBindings.findChildViewById(rootView, id);
      if (inputHouse == null) {
        break missingId;
      }

      id = R.id.input_note;
      DotsEditText inputNote = ViewBindings.findChildViewById(rootView, id);
      if (inputNote == null) {
        break missingId;
      }

      id = R.id.input_street;
      DotsEditText inputStreet = ViewBindings.findChildViewById(rootView, id);
      if (inputStreet == null) {
        break missingId;
      }

      id = R.id.input_title;
      DotsEditText inputTitle = ViewBindings.findChildViewById(rootView, id);
      if (inputTitle == null) {
        break missingId;
      }

      id = R.id.layout_input_flat;
      View layoutInputFlat = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputFlat == null) {
        break missingId;
      }
      // The nested bind resolves the included layout's own children and can throw for its own
      // missing views before this method goes on.
      LayoutInputFlatBinding binding_layoutInputFlat = LayoutInputFlatBinding.bind(layoutInputFlat);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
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

      return new FragmentEditAddressBinding((LinearLayout) rootView, button, container,
          containerLayout, inputCity, inputHouse, inputNote, inputStreet, inputTitle,
          binding_layoutInputFlat, progress, recyclerView, toolbar);
    }
    // For example, if button and container are found but input_city is absent, id still equals
    // R.id.input_city. The message then ends with that view's resource name, in
    // package:id/input_city form. Only the first missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
