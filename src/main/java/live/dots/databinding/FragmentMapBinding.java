/*
 * Wraps the fragment_map layout in a typed holder. inflate builds the view tree and hands its root
 * to bind, which looks up twelve required child views by id and casts the root to FrameLayout.
 * bind then returns one FragmentMapBinding that holds them all. The layout_skeleton child is
 * passed to LayoutSkeletonMapBinding.bind, so its own views are reached through a nested binding.
 * If a required id is absent, bind stops at that id and throws a NullPointerException naming it,
 * so a caller gets either a fully filled binding or none.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import live.dots.R;
import live.dots.ui.common.custom.DotsAddressToolbar;
import live.dots.ui.common.custom.DotsConfirmButton;

/**
 * Instances come only from bind, because the constructor is private. Every field is final and set
 * once, so a binding keeps pointing at the same views for its whole life.
 */
public final class FragmentMapBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot. It is the same object as containerLayout.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final DotsAddressToolbar addressToolbar;
    @NonNull
    public final View backgroundView;
    @NonNull
    public final DotsConfirmButton button;
    @NonNull
    public final RecyclerView companyAddressesRecyclerView;
    @NonNull
    public final LinearLayout companyAddressesView;
    /**
     * Not found by a child lookup: bind fills this with the root itself cast to FrameLayout, so
     * this field and getRoot give the same view.
     */
    @NonNull
    public final FrameLayout containerLayout;
    @NonNull
    public final View dividerView;
    @NonNull
    public final ImageView imgGeo;
    /**
     * Nested binding over the layout_skeleton child, giving typed access to that included layout's
     * own views.
     */
    @NonNull
    public final LayoutSkeletonMapBinding layoutSkeleton;
    @NonNull
    public final MapView mapView;
    @NonNull
    public final ImageView marker;
    @NonNull
    public final RecyclerView recyclerviewAddresses;
    @NonNull
    public final LinearLayout toolbarContainer;

    /**
     * Only stores views that bind has already checked to be non-null; it does no lookups or checks
     * of its own.
     */
    private FragmentMapBinding(@NonNull FrameLayout rootView, @NonNull DotsAddressToolbar addressToolbar,
            @NonNull View backgroundView, @NonNull DotsConfirmButton button,
            @NonNull RecyclerView companyAddressesRecyclerView, @NonNull LinearLayout companyAddressesView,
            @NonNull FrameLayout containerLayout, @NonNull View dividerView, @NonNull ImageView imgGeo,
            @NonNull LayoutSkeletonMapBinding layoutSkeleton, @NonNull MapView mapView, @NonNull ImageView marker,
            @NonNull RecyclerView recyclerviewAddresses, @NonNull LinearLayout toolbarContainer) {
        this.rootView = rootView;
        this.addressToolbar = addressToolbar;
        this.backgroundView = backgroundView;
        this.button = button;
        this.companyAddressesRecyclerView = companyAddressesRecyclerView;
        this.companyAddressesView = companyAddressesView;
        this.containerLayout = containerLayout;
        this.dividerView = dividerView;
        this.imgGeo = imgGeo;
        this.layoutSkeleton = layoutSkeleton;
        this.mapView = mapView;
        this.marker = marker;
        this.recyclerviewAddresses = recyclerviewAddresses;
        this.toolbarContainer = toolbarContainer;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }


    /**
     * Inflates with no parent, so the root gets no layout params from a parent and stays
     * unattached.
     */
    public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when a parent is given. The parent still
        // supplies layout params, and root stays the inflated layout rather than the parent, which
        // is what bind needs.
        View root = inflater.inflate(R.layout.fragment_map, parent, false);
        // A true attachToParent with a null parent fails here with a NullPointerException, so
        // callers that attach must pass a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    /**
     * Resolves each required view in a fixed order. It reaches the return at the end of the
     * labelled block only when all of them were found; the first missing view breaks out with id
     * still holding that view's resource id.
     */
    public static FragmentMapBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.address_toolbar;
            // findChildViewById searches below rootView, and its generic result is cast on
            // assignment. A view with this id but of another type therefore raises
            // ClassCastException instead of the missing-id error.
            DotsAddressToolbar addressToolbar = ViewBindings.findChildViewById(rootView, id);
            if (addressToolbar == null) {
                break missingId;
            }

            id = R.id.background_view;
            View backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.button;
            DotsConfirmButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.companyAddressesRecyclerView;
            RecyclerView companyAddressesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (companyAddressesRecyclerView == null) {
                break missingId;
            }

            id = R.id.companyAddressesView;
            LinearLayout companyAddressesView = ViewBindings.findChildViewById(rootView, id);
            if (companyAddressesView == null) {
                break missingId;
            }

            // The root becomes containerLayout without a lookup. A root that is not a FrameLayout
            // throws ClassCastException here, before the later ids are checked.
            FrameLayout containerLayout = (FrameLayout) rootView;

            id = R.id.divider_view;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.img_geo;
            ImageView imgGeo = ViewBindings.findChildViewById(rootView, id);
            if (imgGeo == null) {
                break missingId;
            }

            id = R.id.layout_skeleton;
            View layoutSkeleton = ViewBindings.findChildViewById(rootView, id);
            if (layoutSkeleton == null) {
                break missingId;
            }
            // The nested bind runs only after the null check, so it never receives null.
            LayoutSkeletonMapBinding binding_layoutSkeleton = LayoutSkeletonMapBinding.bind(layoutSkeleton);

            id = R.id.mapView;
            MapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            id = R.id.marker;
            ImageView marker = ViewBindings.findChildViewById(rootView, id);
            if (marker == null) {
                break missingId;
            }

            id = R.id.recyclerview_addresses;
            RecyclerView recyclerviewAddresses = ViewBindings.findChildViewById(rootView, id);
            if (recyclerviewAddresses == null) {
                break missingId;
            }

            id = R.id.toolbar_container;
            LinearLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolbarContainer == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The repeated root cast cannot fail here,
            // since the same cast already passed above.
            return new FragmentMapBinding((FrameLayout) rootView, addressToolbar, backgroundView,
                    button, companyAddressesRecyclerView, companyAddressesView, containerLayout,
                    dividerView, imgGeo, binding_layoutSkeleton, mapView, marker, recyclerviewAddresses,
                    toolbarContainer);
        }
        // Runs only after a break. For example, a missing divider_view leaves id at
        // R.id.divider_view, and getResourceName turns it into a package:id/divider_view name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
