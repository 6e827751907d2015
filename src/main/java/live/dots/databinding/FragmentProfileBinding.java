/*
 * Wraps the fragment_profile layout in a typed holder whose root is a RelativeLayout. inflate
 * creates the tree and passes its root to bind. bind looks up twenty-one required children in a
 * fixed order, takes the root itself as containerLayout and builds one FragmentProfileBinding with
 * all of them. A missing id ends bind with a NullPointerException that names the resource, so a
 * returned binding always has every field filled. Unlike the map and referral bindings in this
 * package, no nested binding is made here.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;
import live.dots.ui.common.custom.DotsConfirmButton;
import live.dots.ui.common.custom.DotsDividerView;
import live.dots.ui.common.custom.DotsEditText;
import live.dots.ui.common.custom.DotsGeneralToolbar;
import live.dots.ui.common.custom.DotsImageEditText;
import live.dots.ui.common.custom.DotsImageView;
import live.dots.ui.common.custom.DotsTextView;

/**
 * The constructor is private and every field is final, so a binding is created only by bind and
 * never changes which views it refers to.
 */
public final class FragmentProfileBinding implements ViewBinding {
    /**
     * Returned by getRoot. It refers to the same RelativeLayout as containerLayout.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final DotsConfirmButton button;
    @NonNull
    public final LinearLayout containerDobData;
    /**
     * Filled from the root cast, not from a child lookup, so a layout needs no separate id for it.
     */
    @NonNull
    public final RelativeLayout containerLayout;
    @NonNull
    public final LinearLayout containerNotesData;
    @NonNull
    public final LinearLayout containerUserData;
    @NonNull
    public final DotsDividerView dividerView;
    @NonNull
    public final DotsImageView icCake;
    @NonNull
    public final DotsImageView imgExpandLayout;
    /**
     * Typed as DotsTextView, while inputName and inputPhone are DotsEditText. The input_dob view
     * in the layout must therefore be a DotsTextView or a subclass, or bind fails with
     * ClassCastException.
     */
    @NonNull
    public final DotsTextView inputDob;
    @NonNull
    public final DotsEditText inputName;
    /**
     * Typed as DotsImageEditText, so input_note must be declared with that class or a subclass of
     * it.
     */
    @NonNull
    public final DotsImageEditText inputNote;
    @NonNull
    public final DotsEditText inputPhone;
    @NonNull
    public final LinearLayout layoutSelectDob;
    @NonNull
    public final LinearLayout profileDobBlock;
    @NonNull
    public final LinearLayout profileNotesBlock;
    /**
     * A FrameLayout looked up by progress_profile. Like every other field, it must exist in the
     * layout even when it is not shown.
     */
    @NonNull
    public final FrameLayout progressProfile;
    @NonNull
    public final DotsTextView textProfileDataTitle;
    @NonNull
    public final DotsTextView textProfileDobSubtitle;
    @NonNull
    public final DotsTextView textProfileDobTitle;
    @NonNull
    public final DotsTextView textProfileNotesSubtitle;
    @NonNull
    public final DotsTextView textProfileNotesTitle;
    @NonNull
    public final DotsGeneralToolbar toolbar;

    /**
     * Stores the already-checked views in the order bind passes them. Parameters that share a
     * type, such as the five DotsTextView titles, must stay in the same order as in bind, since
     * the compiler cannot catch a swap.
     */
    private FragmentProfileBinding(@NonNull RelativeLayout rootView, @NonNull DotsConfirmButton button,
            @NonNull LinearLayout containerDobData, @NonNull RelativeLayout containerLayout,
            @NonNull LinearLayout containerNotesData, @NonNull LinearLayout containerUserData,
            @NonNull DotsDividerView dividerView, @NonNull DotsImageView icCake,
            @NonNull DotsImageView imgExpandLayout, @NonNull DotsTextView inputDob,
            @NonNull DotsEditText inputName, @NonNull DotsImageEditText inputNote,
            @NonNull DotsEditText inputPhone, @NonNull LinearLayout layoutSelectDob,
            @NonNull LinearLayout profileDobBlock, @NonNull LinearLayout profileNotesBlock,
            @NonNull FrameLayout progressProfile, @NonNull DotsTextView textProfileDataTitle,
            @NonNull DotsTextView textProfileDobSubtitle, @NonNull DotsTextView textProfileDobTitle,
            @NonNull DotsTextView textProfileNotesSubtitle, @NonNull DotsTextView textProfileNotesTitle,
            @NonNull DotsGeneralToolbar toolbar) {
        this.rootView = rootView;
        this.button = button;
        this.containerDobData = containerDobData;
        this.containerLayout = containerLayout;
        this.containerNotesData = containerNotesData;
        this.containerUserData = containerUserData;
        this.dividerView = dividerView;
        this.icCake = icCake;
        this.imgExpandLayout = imgExpandLayout;
        this.inputDob = inputDob;
        this.inputName = inputName;
        this.inputNote = inputNote;
        this.inputPhone = inputPhone;
        this.layoutSelectDob = layoutSelectDob;
        this.profileDobBlock = profileDobBlock;
        this.profileNotesBlock = profileNotesBlock;
        this.progressProfile = progressProfile;
        this.textProfileDataTitle = textProfileDataTitle;
        this.textProfileDobSubtitle = textProfileDobSubtitle;
        this.textProfileDobTitle = textProfileDobTitle;
        this.textProfileNotesSubtitle = textProfileNotesSubtitle;
        this.textProfileNotesTitle = textProfileNotesTitle;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        // Returns the RelativeLayout that bind cast from its argument.
        return rootView;
    }


    /**
     * Inflates with no parent, so the root gets no parent layout params and is not attached.
     */
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that inflate returns the layout's own root and not the
        // parent. The parent, when given, still provides layout params.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        // Attaches by hand after inflating. A true flag with a null parent throws
        // NullPointerException on addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    /**
     * Each lookup stores its id in id before searching. When a lookup fails, the break leaves that
     * id behind for the error message below.
     */
    public static FragmentProfileBinding bind(@NonNull View rootView) {
        int id;
        // The missingId label marks the block that break leaves, so all twenty-one checks share
        // the single throw after it.
        missingId:
        {
            id = R.id.button;
            // The result is cast to the declared type on assignment. A view of the wrong class
            // with this id throws ClassCastException instead of the missing-view error.
            DotsConfirmButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.container_dob_data;
            LinearLayout containerDobData = ViewBindings.findChildViewById(rootView, id);
            if (containerDobData == null) {
                break missingId;
            }

            // Runs after only two lookups. A root that is not a RelativeLayout throws
            // ClassCastException here, before container_notes_data and the later ids are checked.
            RelativeLayout containerLayout = (RelativeLayout) rootView;

            id = R.id.container_notes_data;
            LinearLayout containerNotesData = ViewBindings.findChildViewById(rootView, id);
            if (containerNotesData == null) {
                break missingId;
            }

            id = R.id.container_user_data;
            LinearLayout containerUserData = ViewBindings.findChildViewById(rootView, id);
            if (containerUserData == null) {
                break missingId;
            }

            id = R.id.divider_view;
            // Here divider_view must be a DotsDividerView, while FragmentMapBinding accepts any
            // View under the same id, because each binding follows its own layout.
            DotsDividerView dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.ic_cake;
            DotsImageView icCake = ViewBindings.findChildViewById(rootView, id);
            if (icCake == null) {
                break missingId;
            }

            id = R.id.img_expand_layout;
            DotsImageView imgExpandLayout = ViewBindings.findChildViewById(rootView, id);
            if (imgExpandLayout == null) {
                break missingId;
            }

            id = R.id.input_dob;
            // Same pattern as the others: the order of lookups decides which id is reported when
            // several are missing, since only the first failure is named.
            DotsTextView inputDob = ViewBindings.findChildViewById(rootView, id);
            if (inputDob == null) {
                break missingId;
            }

            id = R.id.input_name;
            DotsEditText inputName = ViewBindings.findChildViewById(rootView, id);
            if (inputName == null) {
                break missingId;
            }

            id = R.id.input_note;
            DotsImageEditText inputNote = ViewBindings.findChildViewById(rootView, id);
            if (inputNote == null) {
                break missingId;
            }

            id = R.id.input_phone;
            DotsEditText inputPhone = ViewBindings.findChildViewById(rootView, id);
            if (inputPhone == null) {
                break missingId;
            }

            id = R.id.layout_select_dob;
            LinearLayout layoutSelectDob = ViewBindings.findChildViewById(rootView, id);
            if (layoutSelectDob == null) {
                break missingId;
            }

            id = R.id.profile_dob_block;
            LinearLayout profileDobBlock = ViewBindings.findChildViewById(rootView, id);
            if (profileDobBlock == null) {
                break missingId;
            }

            id = R.id.profile_notes_block;
            LinearLayout profileNotesBlock = ViewBindings.findChildViewById(rootView, id);
            if (profileNotesBlock == null) {
                break missingId;
            }

            id = R.id.progress_profile;
            // progress_profile is looked up like any other required view; if it is absent, the
            // whole bind fails rather than leaving this field null.
            FrameLayout progressProfile = ViewBindings.findChildViewById(rootView, id);
            if (progressProfile == null) {
                break missingId;
            }

            id = R.id.text_profile_data_title;
            DotsTextView textProfileDataTitle = ViewBindings.findChildViewById(rootView, id);
            if (textProfileDataTitle == null) {
                break missingId;
            }

            id = R.id.text_profile_dob_subtitle;
            DotsTextView textProfileDobSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (textProfileDobSubtitle == null) {
                break missingId;
            }

            id = R.id.text_profile_dob_title;
            DotsTextView textProfileDobTitle = ViewBindings.findChildViewById(rootView, id);
            if (textProfileDobTitle == null) {
                break missingId;
            }

            id = R.id.text_profile_notes_subtitle;
            DotsTextView textProfileNotesSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (textProfileNotesSubtitle == null) {
                break missingId;
            }

            id = R.id.text_profile_notes_title;
            DotsTextView textProfileNotesTitle = ViewBindings.findChildViewById(rootView, id);
            if (textProfileNotesTitle == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Last lookup. Getting past it means every required view exists and has a matching
            // type.
            DotsGeneralToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Passes rootView cast again together with containerLayout, so both constructor
            // arguments are the same object.
            return new FragmentProfileBinding((RelativeLayout) rootView, button, containerDobData,
                    containerLayout, containerNotesData, containerUserData, dividerView, icCake,
                    imgExpandLayout, inputDob, inputName, inputNote, inputPhone, layoutSelectDob,
                    profileDobBlock, profileNotesBlock, progressProfile, textProfileDataTitle,
                    textProfileDobSubtitle, textProfileDobTitle, textProfileNotesSubtitle,
                    textProfileNotesTitle, toolbar);
        }
        // getResourceName turns the saved id into a package:type/name string. For example, a
        // missing toolbar gives a message ending in id/toolbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
