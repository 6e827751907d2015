/*
 * Wraps the fragment_referral_program layout in a typed holder rooted at a LinearLayout. inflate
 * creates the tree, and bind looks up sixteen required children by id, takes the root itself as
 * containerLayout, and builds one FragmentReferralProgramBinding. The layout_skeleton child is
 * further wrapped by LayoutSkeletonReferralProgramBinding.bind, giving typed access to its views.
 * The first missing id stops bind with a NullPointerException naming it.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;
import live.dots.ui.common.custom.DotsGeneralToolbar;
import live.dots.ui.common.custom.DotsImageView;
import live.dots.ui.common.custom.DotsTextView;

/**
 * Created only through bind, since the constructor is private. All fields are final and hold the
 * views found when bind ran.
 */
public final class FragmentReferralProgramBinding implements ViewBinding {
    /**
     * The root LinearLayout. getRoot and containerLayout both return this same object.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final DotsImageView bonusImage;
    @NonNull
    public final DotsTextView codeTextView;
    /**
     * A child ConstraintLayout found by R.id.container, not to be confused with containerLayout,
     * which is the root.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final LinearLayout hintProgressBgView;
    @NonNull
    public final ConstraintLayout hintProgressContainer;
    @NonNull
    public final LinearLayout hintProgressView;
    /**
     * Nested binding built from the layout_skeleton child, so skeleton views are reached as
     * layoutSkeleton's own fields.
     */
    @NonNull
    public final LayoutSkeletonReferralProgramBinding layoutSkeleton;
    @NonNull
    public final ConstraintLayout linkView;
    @NonNull
    public final LinearLayout progressBarContainer;
    @NonNull
    public final DotsTextView progressTextView;
    @NonNull
    public final DotsTextView referralProgramDescription;
    @NonNull
    public final DotsTextView referralProgramTitle;
    /**
     * A plain framework ImageButton, unlike most views here, which use the Dots custom classes.
     */
    @NonNull
    public final ImageButton shareButton;
    @NonNull
    public final DotsGeneralToolbar toolbar;
    @NonNull
    public final DotsTextView usagesTextView;
    @NonNull
    public final LinearLayout usagesView;

    /**
     * Assigns views already checked by bind. Its argument order must match the call in bind, since
     * several parameters share a type and a swap would still compile.
     */
    private FragmentReferralProgramBinding(@NonNull LinearLayout rootView, @NonNull DotsImageView bonusImage,
            @NonNull DotsTextView codeTextView, @NonNull ConstraintLayout container,
            @NonNull LinearLayout containerLayout, @NonNull LinearLayout hintProgressBgView,
            @NonNull ConstraintLayout hintProgressContainer, @NonNull LinearLayout hintProgressView,
            @NonNull LayoutSkeletonReferralProgramBinding layoutSkeleton, @NonNull ConstraintLayout linkView,
            @NonNull LinearLayout progressBarContainer, @NonNull DotsTextView progressTextView,
            @NonNull DotsTextView referralProgramDescription, @NonNull DotsTextView referralProgramTitle,
            @NonNull ImageButton shareButton, @NonNull DotsGeneralToolbar toolbar,
            @NonNull DotsTextView usagesTextView, @NonNull LinearLayout usagesView) {
        this.rootView = rootView;
        this.bonusImage = bonusImage;
        this.codeTextView = codeTextView;
        this.container = container;
        this.containerLayout = containerLayout;
        this.hintProgressBgView = hintProgressBgView;
        this.hintProgressContainer = hintProgressContainer;
        this.hintProgressView = hintProgressView;
        this.layoutSkeleton = layoutSkeleton;
        this.linkView = linkView;
        this.progressBarContainer = progressBarContainer;
        this.progressTextView = progressTextView;
        this.referralProgramDescription = referralProgramDescription;
        this.referralProgramTitle = referralProgramTitle;
        this.shareButton = shareButton;
        this.toolbar = toolbar;
        this.usagesTextView = usagesTextView;
        this.usagesView = usagesView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        // Returns the LinearLayout root that bind cast from its argument.
        return rootView;
    }


    /**
     * Delegates with a null parent and no attachment, so the root gets no parent layout params.
     */
    public static FragmentReferralProgramBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    public static FragmentReferralProgramBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the result is the layout's own root. Attaching is done by
        // hand below.
        View root = inflater.inflate(R.layout.fragment_referral_program, parent, false);
        // Adding to the parent happens after inflation. A true flag with a null parent throws
        // NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    /**
     * Looks up views in declaration order and returns only from inside the labelled block. Any
     * null lookup breaks out to the throw, with id holding the failed resource id.
     */
    public static FragmentReferralProgramBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.bonusImage;
            // The lookup result is cast to DotsImageView on assignment, so a bonusImage view of
            // another class fails with ClassCastException, not the missing-view error.
            DotsImageView bonusImage = ViewBindings.findChildViewById(rootView, id);
            if (bonusImage == null) {
                break missingId;
            }

            id = R.id.codeTextView;
            DotsTextView codeTextView = ViewBindings.findChildViewById(rootView, id);
            if (codeTextView == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // Taken from the root without a lookup. A root that is not a LinearLayout throws
            // ClassCastException before hint_progress_bg_view and the later ids are checked.
            LinearLayout containerLayout = (LinearLayout) rootView;

            id = R.id.hint_progress_bg_view;
            LinearLayout hintProgressBgView = ViewBindings.findChildViewById(rootView, id);
            if (hintProgressBgView == null) {
                break missingId;
            }

            id = R.id.hint_progress_container;
            ConstraintLayout hintProgressContainer = ViewBindings.findChildViewById(rootView, id);
            if (hintProgressContainer == null) {
                break missingId;
            }

            id = R.id.hint_progress_view;
            LinearLayout hintProgressView = ViewBindings.findChildViewById(rootView, id);
            if (hintProgressView == null) {
                break missingId;
            }

            id = R.id.layout_skeleton;
            View layoutSkeleton = ViewBindings.findChildViewById(rootView, id);
            if (layoutSkeleton == null) {
                break missingId;
            }
            // Nested bind runs only once layout_skeleton is known to be non-null.
            LayoutSkeletonReferralProgramBinding binding_layoutSkeleton = LayoutSkeletonReferralProgramBinding.bind(layoutSkeleton);

            id = R.id.linkView;
            ConstraintLayout linkView = ViewBindings.findChildViewById(rootView, id);
            if (linkView == null) {
                break missingId;
            }

            id = R.id.progress_bar_container;
            LinearLayout progressBarContainer = ViewBindings.findChildViewById(rootView, id);
            if (progressBarContainer == null) {
                break missingId;
            }

            id = R.id.progressTextView;
            DotsTextView progressTextView = ViewBindings.findChildViewById(rootView, id);
            if (progressTextView == null) {
                break missingId;
            }

            id = R.id.referralProgramDescription;
            DotsTextView referralProgramDescription = ViewBindings.findChildViewById(rootView, id);
            if (referralProgramDescription == null) {
                break missingId;
            }

            id = R.id.referralProgramTitle;
            DotsTextView referralProgramTitle = ViewBindings.findChildViewById(rootView, id);
            if (referralProgramTitle == null) {
                break missingId;
            }

            id = R.id.share_button;
            // share_button must be an ImageButton or a subclass of it.
            ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.toolbar;
            DotsGeneralToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.usagesTextView;
            DotsTextView usagesTextView = ViewBindings.findChildViewById(rootView, id);
            if (usagesTextView == null) {
                break missingId;
            }

            id = R.id.usagesView;
            LinearLayout usagesView = ViewBindings.findChildViewById(rootView, id);
            if (usagesView == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups succeeded. The repeated root cast cannot fail,
            // since the same cast already passed above.
            return new FragmentReferralProgramBinding((LinearLayout) rootView, bonusImage, codeTextView,
                    container, containerLayout, hintProgressBgView, hintProgressContainer,
                    hintProgressView, binding_layoutSkeleton, linkView, progressBarContainer,
                    progressTextView, referralProgramDescription, referralProgramTitle, shareButton,
                    toolbar, usagesTextView, usagesView);
        }
        // Builds the message from the last id assigned before the break. For example, a missing
        // usagesView yields a name ending in id/usagesView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
