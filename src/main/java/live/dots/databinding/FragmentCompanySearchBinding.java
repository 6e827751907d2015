/*
 * Binds the fragment_company_search layout: a LinearLayout root with a cancel text button, a
 * search input, a results list, and an empty state made of an animation, a title and a
 * description. Both inflate overloads build the tree and call bind. bind fills ten fields from
 * nine lookups, because containerLayout is the root itself. The first required child that cannot
 * be found ends binding with a NullPointerException naming its ID. Callers reach views through the
 * public final fields and use getRoot as the fragment's content view.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import live.dots.R;
import live.dots.ui.common.custom.DotsImageEditText;

/**
 * View binding for R.layout.fragment_company_search.
 */
public final class FragmentCompanySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  /**
   * Not looked up by ID; it is the root cast to LinearLayout, so it refers to the same view as
   * rootView.
   */
  @NonNull
  public final LinearLayout containerLayout;

  /**
   * A Lottie animation view in the empty-state block.
   */
  @NonNull
  public final LottieAnimationView imgEmpty;

  @NonNull
  public final DotsImageEditText inputCompanySearch;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textEmptyDescription;

  @NonNull
  public final TextView textEmptyTitle;

  /**
   * Typed only as View, so callers get plain View methods unless they cast it themselves.
   */
  @NonNull
  public final View toolbarSearch;

  @NonNull
  public final View viewUnderKeyboard;

  private FragmentCompanySearchBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull LinearLayout containerLayout, @NonNull LottieAnimationView imgEmpty,
      @NonNull DotsImageEditText inputCompanySearch, @NonNull LinearLayout layoutEmpty,
      @NonNull RecyclerView recyclerView, @NonNull TextView textEmptyDescription,
      @NonNull TextView textEmptyTitle, @NonNull View toolbarSearch,
      @NonNull View viewUnderKeyboard) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.containerLayout = containerLayout;
    this.imgEmpty = imgEmpty;
    this.inputCompanySearch = inputCompanySearch;
    this.layoutEmpty = layoutEmpty;
    this.recyclerView = recyclerView;
    this.textEmptyDescription = textEmptyDescription;
    this.textEmptyTitle = textEmptyTitle;
    this.toolbarSearch = toolbarSearch;
    this.viewUnderKeyboard = viewUnderKeyboard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompanySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the result is a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompanySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view manually only when attachToParent is true; in that case
    // parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_company_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanySearchBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, each writing id first, so the block is left with id equal to
    // the first absent view and no later view is searched.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // The cast comes after the btn_cancel lookup, so a missing btn_cancel is reported before a
      // root of the wrong type is detected, and a wrong root type throws ClassCastException before
      // the remaining lookups run.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.img_empty;
      LottieAnimationView imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      id = R.id.input_company_search;
      DotsImageEditText inputCompanySearch = ViewBindings.findChildViewById(rootView, id);
      if (inputCompanySearch == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_empty_description;
      TextView textEmptyDescription = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyDescription == null) {
        break missingId;
      }

      id = R.id.text_empty_title;
      TextView textEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_search;
      View toolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearch == null) {
        break missingId;
      }

      id = R.id.view_under_keyboard;
      View viewUnderKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (viewUnderKeyboard == null) {
        break missingId;
      }

      // The arguments are positional and several share the TextView or View type, so their order
      // must match the constructor's parameter list or views would be silently swapped.
      return new FragmentCompanySearchBinding((LinearLayout) rootView, btnCancel, containerLayout,
          imgEmpty, inputCompanySearch, layoutEmpty, recyclerView, textEmptyDescription,
          textEmptyTitle, toolbarSearch, viewUnderKeyboard);
    }
    // Reached only through a break, so id always holds a real lookup ID at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
