/*
 * Gives typed access to the views of the `fragment_about` layout. `inflate` creates the layout,
 * and `bind` looks up each required child by id in a fixed order. `bind` fails with a
 * `NullPointerException` naming the first id it cannot find. The resulting object holds direct
 * references, so callers avoid repeated lookups, and `getRoot` returns the top-level
 * `LinearLayout`.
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
import live.dots.ui.common.custom.DotsConfirmButton;
import live.dots.ui.common.custom.DotsGeneralToolbar;
import live.dots.ui.common.custom.DotsTextView;

public final class FragmentAboutBinding implements ViewBinding {
  /**
   * The top-level view of the layout. It is the same object exposed publicly as `containerLayout`.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsTextView aboutTheAppTitle;

  @NonNull
  public final DotsConfirmButton btnRules;

  @NonNull
  public final LinearLayout contactsBlock;

  /**
   * Refers to the same `LinearLayout` as `rootView`, not to a separate child.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final LinearLayout socialNetworksBlock;

  @NonNull
  public final LinearLayout socialNetworksLayout;

  @NonNull
  public final LinearLayout supportPhonesLayout;

  @NonNull
  public final DotsTextView textAbout;

  @NonNull
  public final DotsTextView textOurContacts;

  @NonNull
  public final DotsTextView textSocialNetworks;

  @NonNull
  public final DotsGeneralToolbar toolbar;

  /**
   * Private, so instances come only from `bind`, which has checked every argument for null first.
   */
  private FragmentAboutBinding(@NonNull LinearLayout rootView,
      @NonNull DotsTextView aboutTheAppTitle, @NonNull DotsConfirmButton btnRules,
      @NonNull LinearLayout contactsBlock, @NonNull LinearLayout containerLayout,
      @NonNull LinearLayout socialNetworksBlock, @NonNull LinearLayout socialNetworksLayout,
      @NonNull LinearLayout supportPhonesLayout, @NonNull DotsTextView textAbout,
      @NonNull DotsTextView textOurContacts, @NonNull DotsTextView textSocialNetworks,
      @NonNull DotsGeneralToolbar toolbar) {
    this.rootView = rootView;
    this.aboutTheAppTitle = aboutTheAppTitle;
    this.btnRules = btnRules;
    this.contactsBlock = contactsBlock;
    this.containerLayout = containerLayout;
    this.socialNetworksBlock = socialNetworksBlock;
    this.socialNetworksLayout = socialNetworksLayout;
    this.supportPhonesLayout = supportPhonesLayout;
    this.textAbout = textAbout;
    this.textOurContacts = textOurContacts;
    this.textSocialNetworks = textSocialNetworks;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so `parent` only supplies layout params.
    // Attaching is done explicitly below, which requires a non-null `parent` whenever
    // `attachToParent` is true.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a failed lookup it names the view that was
    // not found.
    int id;
    // Any missing view breaks out of this labeled block to the throw below. Reaching the end of
    // the block means all lookups succeeded.
    missingId: {
      id = R.id.about_the_app_title;
      // Searches the descendants of `rootView` for this id. A null result means the inflated
      // layout has no such view.
      DotsTextView aboutTheAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutTheAppTitle == null) {
        break missingId;
      }

      id = R.id.btn_rules;
      DotsConfirmButton btnRules = ViewBindings.findChildViewById(rootView, id);
      if (btnRules == null) {
        break missingId;
      }

      id = R.id.contacts_block;
      LinearLayout contactsBlock = ViewBindings.findChildViewById(rootView, id);
      if (contactsBlock == null) {
        break missingId;
      }

      // No lookup is needed, since the container is the root itself. The cast throws
      // `ClassCastException` if the root is not a `LinearLayout`.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.social_networks_block;
      LinearLayout socialNetworksBlock = ViewBindings.findChildViewById(rootView, id);
      if (socialNetworksBlock == null) {
        break missingId;
      }

      id = R.id.social_networks_layout;
      LinearLayout socialNetworksLayout = ViewBindings.findChildViewById(rootView, id);
      if (socialNetworksLayout == null) {
        break missingId;
      }

      id = R.id.support_phones_layout;
      LinearLayout supportPhonesLayout = ViewBindings.findChildViewById(rootView, id);
      if (supportPhonesLayout == null) {
        break missingId;
      }

      id = R.id.text_about;
      DotsTextView textAbout = ViewBindings.findChildViewById(rootView, id);
      if (textAbout == null) {
        break missingId;
      }

      id = R.id.text_our_contacts;
      DotsTextView textOurContacts = ViewBindings.findChildViewById(rootView, id);
      if (textOurContacts == null) {
        break missingId;
      }

      id = R.id.text_social_networks;
      DotsTextView textSocialNetworks = ViewBindings.findChildViewById(rootView, id);
      if (textSocialNetworks == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DotsGeneralToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views, so every `@NonNull` field receives a
      // real reference.
      return new FragmentAboutBinding((LinearLayout) rootView, aboutTheAppTitle, btnRules,
          contactsBlock, containerLayout, socialNetworksBlock, socialNetworksLayout,
          supportPhonesLayout, textAbout, textOurContacts, textSocialNetworks, toolbar);
    }
    // Turns the numeric id into its resource name, in `package:id/name` form, so a missing toolbar
    // reports a name ending in `id/toolbar` rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
