/*
 * Binds the bottom filters layout: a price button, two recycler lists, and three labels. inflate
 * builds the view tree detached, optionally adds it to a parent, and passes the root to bind. bind
 * resolves each child by id in a fixed order and returns a binding only when all six are present,
 * otherwise it throws a NullPointerException naming the first absent one.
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

import live.dots.R;
import live.dots.ui.common.custom.DotsPriceButton;

/**
 * View binding for R.layout.fragment_bottom_filters.
 */
public final class FragmentBottomFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as DotsPriceButton, so the view with the button id must be of that class or bind fails
   * with a ClassCastException.
   */
  @NonNull
  public final DotsPriceButton button;

  @NonNull
  public final RecyclerView recyclerviewFiltersCategories;

  @NonNull
  public final RecyclerView recyclerviewFiltersCompanies;

  @NonNull
  public final TextView textFiltersCategories;

  @NonNull
  public final TextView textFiltersCompanies;

  @NonNull
  public final TextView textFiltersTitle;

  /**
   * Private, so instances are created only by bind after every child has been found.
   */
  private FragmentBottomFiltersBinding(@NonNull LinearLayout rootView,
      @NonNull DotsPriceButton button, @NonNull RecyclerView recyclerviewFiltersCategories,
      @NonNull RecyclerView recyclerviewFiltersCompanies, @NonNull TextView textFiltersCategories,
      @NonNull TextView textFiltersCompanies, @NonNull TextView textFiltersTitle) {
    this.rootView = rootView;
    this.button = button;
    this.recyclerviewFiltersCategories = recyclerviewFiltersCategories;
    this.recyclerviewFiltersCompanies = recyclerviewFiltersCompanies;
    this.textFiltersCategories = textFiltersCategories;
    this.textFiltersCompanies = textFiltersCompanies;
    this.textFiltersTitle = textFiltersTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is not attached, and the caller adds getRoot where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params, and false prevents the inflater from attaching, so
    // the root is added at most once, below.
    View root = inflater.inflate(R.layout.fragment_bottom_filters, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomFiltersBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block with id still set to the id that failed, and
    // that id becomes the error message.
    missingId: {
      id = R.id.button;
      DotsPriceButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.recyclerview_filters_categories;
      // Both recycler lists are required, and the variable's type makes the generic lookup cast to
      // RecyclerView, so a wrong class fails with a ClassCastException.
      RecyclerView recyclerviewFiltersCategories = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewFiltersCategories == null) {
        break missingId;
      }

      id = R.id.recyclerview_filters_companies;
      RecyclerView recyclerviewFiltersCompanies = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewFiltersCompanies == null) {
        break missingId;
      }

      id = R.id.text_filters_categories;
      TextView textFiltersCategories = ViewBindings.findChildViewById(rootView, id);
      if (textFiltersCategories == null) {
        break missingId;
      }

      id = R.id.text_filters_companies;
      TextView textFiltersCompanies = ViewBindings.findChildViewById(rootView, id);
      if (textFiltersCompanies == null) {
        break missingId;
      }

      id = R.id.text_filters_title;
      TextView textFiltersTitle = ViewBindings.findChildViewById(rootView, id);
      if (textFiltersTitle == null) {
        break missingId;
      }

      // The root is cast only after all lookups, so a root that is not a LinearLayout fails here
      // with a ClassCastException, and only when every child exists.
      return new FragmentBottomFiltersBinding((LinearLayout) rootView, button,
          recyclerviewFiltersCategories, recyclerviewFiltersCompanies, textFiltersCategories,
          textFiltersCompanies, textFiltersTitle);
    }
    // For example, if text_filters_companies is missing, the earlier lookups succeed, the break
    // leaves id at that resource, and the message ends with its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
