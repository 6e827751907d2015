/*
 * Holds typed references to the views of the fragment_company_main layout, whose root is a
 * DrawerLayout containing a cart button, a fragment container, a menu image button, a menu list
 * and two spacer views. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up each required child by ID and either builds the binding through the private constructor
 * or throws with the name of the first ID it could not find. Every field is final and set once, so
 * a binding stays tied to the single view tree it was bound to.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;
import live.dots.ui.common.custom.DotsPriceButtonWithInformer;

/**
 * View binding for R.layout.fragment_company_main.
 */
public final class FragmentCompanyMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DotsPriceButtonWithInformer cartButton;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageButton menuImage;

  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final View spaceAboveImage;

  @NonNull
  public final View spaceUnderImage;

  /**
   * Private so that bind is the only way to get an instance, which ensures every view reference
   * was checked for null before it is stored.
   */
  private FragmentCompanyMainBinding(@NonNull DrawerLayout rootView,
      @NonNull DotsPriceButtonWithInformer cartButton, @NonNull FrameLayout fragmentContainer,
      @NonNull ImageButton menuImage, @NonNull RecyclerView menuRecyclerView,
      @NonNull View spaceAboveImage, @NonNull View spaceUnderImage) {
    this.rootView = rootView;
    this.cartButton = cartButton;
    this.fragmentContainer = fragmentContainer;
    this.menuImage = menuImage;
    this.menuRecyclerView = menuRecyclerView;
    this.spaceAboveImage = spaceAboveImage;
    this.spaceUnderImage = spaceUnderImage;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompanyMainBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as inflating with no parent and no attachment, so the root's layout parameters from
    // the XML have no parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompanyMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the parent only supplies layout parameters and
    // the view is added by hand below; passing true with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_company_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanyMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID before searching, so breaking out of this labeled block leaves id
    // holding the first view that was not found and skips all later lookups; for example, with
    // cart_button present but fragment_container absent, the error names fragment_container.
    missingId: {
      id = R.id.cart_button;
      DotsPriceButtonWithInformer cartButton = ViewBindings.findChildViewById(rootView, id);
      if (cartButton == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.menu_image;
      ImageButton menuImage = ViewBindings.findChildViewById(rootView, id);
      if (menuImage == null) {
        break missingId;
      }

      id = R.id.menu_recycler_view;
      RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      id = R.id.space_above_image;
      View spaceAboveImage = ViewBindings.findChildViewById(rootView, id);
      if (spaceAboveImage == null) {
        break missingId;
      }

      id = R.id.space_under_image;
      View spaceUnderImage = ViewBindings.findChildViewById(rootView, id);
      if (spaceUnderImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a DrawerLayout, even when all
      // six children were found.
      return new FragmentCompanyMainBinding((DrawerLayout) rootView, cartButton, fragmentContainer,
          menuImage, menuRecyclerView, spaceAboveImage, spaceUnderImage);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
