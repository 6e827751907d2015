/*
 * Binds the media popup layout and exposes its button, close control, controls and progress
 * containers, image view, progress bar and story progress view as final fields. The inflate
 * overloads inflate the layout and delegate to bind. bind resolves each child in alphabetical id
 * order and constructs the binding only when all were found. A missing view ends binding with a
 * NullPointerException naming its id.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teresaholfeld.stories.StoriesProgressView;

import live.dots.R;
import live.dots.ui.common.custom.DotsBorderedButton;

/**
 * View binding for R.layout.fragment_media_popup.
 */
public final class FragmentMediaPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsBorderedButton button;

  /**
   * closeButton is declared as a TextView, not a Button. Anything that treats it as a Button must
   * change this type and the lookup in bind together.
   */
  @NonNull
  public final TextView closeButton;

  @NonNull
  public final LinearLayout controlsView;

  @NonNull
  public final ImageView imageContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressBarContainer;

  /**
   * StoriesProgressView comes from an external library. bind only checks that a view with this id
   * exists and casts it to this type.
   */
  @NonNull
  public final StoriesProgressView stories;

  private FragmentMediaPopupBinding(@NonNull LinearLayout rootView,
      @NonNull DotsBorderedButton button, @NonNull TextView closeButton,
      @NonNull LinearLayout controlsView, @NonNull ImageView imageContainer,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout progressBarContainer,
      @NonNull StoriesProgressView stories) {
    this.rootView = rootView;
    this.button = button;
    this.closeButton = closeButton;
    this.controlsView = controlsView;
    this.imageContainer = imageContainer;
    this.progressBar = progressBar;
    this.progressBarContainer = progressBarContainer;
    this.stories = stories;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent set layout parameters without adding the
    // view. addView below does the attaching, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_media_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaPopupBinding bind(@NonNull View rootView) {
    // Every lookup writes id before it can break, which is what the error message relies on.
    int id;
    missingId: {
      id = R.id.button;
      DotsBorderedButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.close_button;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.controls_view;
      LinearLayout controlsView = ViewBindings.findChildViewById(rootView, id);
      if (controlsView == null) {
        break missingId;
      }

      // This id is written in camelCase, unlike the others. Renaming it in the layout changes the
      // R.id constant this line needs.
      id = R.id.imageContainer;
      ImageView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_container;
      LinearLayout progressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContainer == null) {
        break missingId;
      }

      id = R.id.stories;
      // The value is cast to StoriesProgressView on assignment. Another view type with this id
      // fails with ClassCastException.
      StoriesProgressView stories = ViewBindings.findChildViewById(rootView, id);
      if (stories == null) {
        break missingId;
      }

      return new FragmentMediaPopupBinding((LinearLayout) rootView, button, closeButton,
          controlsView, imageContainer, progressBar, progressBarContainer, stories);
    }
    // For example, if close_button is absent, id still holds R.id.close_button and the message
    // ends with that name. Later views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
