/*
 * Loads remote images into views with Glide, choosing per screen type how corners are rounded,
 * which loader drawable shows while loading, and which listener or custom target gets the result.
 * Each public method first prepares the view (rounded corners tinted with the theme's placeholder
 * colour, or visibility), then builds one Glide request bound to a context and hands success or
 * failure to a listener object, most of which carry callbacks from the caller. The placeholder is
 * picked from the current app theme on every call, so a theme switch applies to the next load.
 */
package live.dots.utils.helpers

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import live.dots.R
import live.dots.model.settings.AppThemeMode
import live.dots.ui.common.custom.DotsDividerView
import live.dots.ui.common.custom.DotsTextView
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.extensions.setRoundedTopCorners

/**
 * Holds only the theme helper, which supplies both the corner background colour and the theme used
 * to pick the placeholder.
 */
class ImageHelper(private val appThemeHelper: AppThemeHelper) {
    fun loadCompanyImage(target: ImageView, textPlug: TextView, imageUrl: String?) {
        // Corners are styled before the request so the placeholder already shows rounded; the
        // listener also receives this helper and the text view.
        target.setRoundedTopCorners(appThemeHelper.placeHolderColor)
        Glide.with(target.context)
                .load(imageUrl)
                .placeholder(getImagePlaceholder(target.context))
            .addListener(LoadCompanyImageListener(textPlug, target, this))
                .into(target)
    }

    fun loadModifierImage(target: ImageView, imageUrl: String?) {
        // Uses radius 10 instead of the extension's default; the same placeholder instance goes to
        // the listener so it can reuse it.
        target.setRoundedTopCorners(appThemeHelper.placeHolderColor, radius = 10)
        val imagePlaceholder = getImagePlaceholder(target.context)
        Glide.with(target.context)
                .load(imageUrl)
                .placeholder(imagePlaceholder)
            .addListener(LoadModifierImageListener(target, imagePlaceholder))
                .into(target)
    }

    fun loadImage(
            target: ImageView,
            imageUrl: String?,
            context: Context,
            imgBackgroundView: View? = null,
            dividingView: DotsDividerView? = null,
            onError: (() -> Unit)? = null,
            completionBlock: ((Drawable) -> Unit)? = null) {
        // A null or empty URL hides the image, and the optional divider and background below
        // follow the same rule, so all three share visibility.
        target.visibility = if (imageUrl.isNullOrEmpty()) {
            GONE
        } else {
            VISIBLE
        }

        if (dividingView != null) {
            dividingView.visibility = if (imageUrl.isNullOrEmpty()) {
                GONE
            } else {
                VISIBLE
            }
        }
        if (imgBackgroundView != null) {
            imgBackgroundView.visibility = if (imageUrl.isNullOrEmpty()) GONE else VISIBLE
        }

        // No request is made for a missing URL, so neither onError nor the completion callback
        // runs in that case.
        if (!imageUrl.isNullOrEmpty()) {
            target.setRoundedTopCorners(appThemeHelper.placeHolderColor)

            // Caches all disk variants, runs with immediate priority and centre-crops; the context
            // argument goes only to the listener, while Glide is bound to the target's context.
            Glide.with(target.context)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.IMMEDIATE)
                    .placeholder(getImagePlaceholder(target.context))
                    .centerCrop()
                    .addListener(
                            LoadImageListener(target, dividingView, imgBackgroundView, onError, context, completionBlock)
                    )
                    .into(target)
        }
    }

    fun loadMediaNotificationImage(
            target: ImageView,
            imageUrl: String?,
            context: Context,
            loadingStartBlock: (() -> Unit)? = null,
            errorBlock: (() -> Unit)? = null,
            completionBlock: ((Drawable) -> Unit)? = null
    ) {
        // With a null or empty URL nothing loads and none of the three callbacks runs; the result
        // goes to a custom target instead of the view, with no placeholder.
        if (!imageUrl.isNullOrEmpty()) {
            Glide.with(target.context)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.IMMEDIATE)
                    .into(LoadMediaNotificationImageTarget(loadingStartBlock, errorBlock, target, completionBlock))
        }
    }

    fun loadPromotionImage(target: ImageView, imageUrl: String?, promoText: DotsTextView? = null, roundedBottomCorners: Boolean = true, onLoadFailed: (() -> Unit)? = null) {
        // Rounds all four corners by default, or only the top ones when roundedBottomCorners is
        // false.
        if (roundedBottomCorners) {
            target.setRoundedCorners(color = appThemeHelper.placeHolderColor)
        } else {
            target.setRoundedTopCorners(color = appThemeHelper.placeHolderColor)
        }

        Glide.with(target.context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.IMMEDIATE)
                .placeholder(getImagePlaceholder(target.context))
            .addListener(LoadPromotionImageListener(roundedBottomCorners, target, this, onLoadFailed, promoText))
                .into(target)
    }

    /**
     * Logos get no corner styling or placeholder; results reach the caller only through the
     * optional callbacks.
     */
    fun loadLogoImage(view: ImageView, logoUrl: String?, onSuccess: ((Drawable?) -> Unit)? = null, failureCallback: (() -> Unit)? = null) {
        Glide.with(view.context)
                .load(logoUrl)
            .addListener(LoadLogoImageListener(failureCallback, onSuccess))
                .into(view)
    }

    /**
     * An ImageButton is also an ImageView, so Kotlin picks this more specific overload for buttons
     * and they get the button listener.
     */
    fun loadLogoImage(view: ImageButton, logoUrl: String?, onSuccess: ((Drawable?) -> Unit)? = null, failureCallback: (() -> Unit)? = null) {
        Glide.with(view.context)
                .load(logoUrl)
            .addListener(LoadLogoButtonImageListener(failureCallback, onSuccess))
                .into(view)
    }

    /**
     * submit() loads without a view target, so the drawable reaches the caller only through the
     * listener's success callback.
     */
    fun downloadImage(context: Context, imageUrl: String?, onLoadSucceed: ((Drawable) -> Unit)? = null) {
        Glide.with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.IMMEDIATE)
            .addListener(DownloadImageListener(onLoadSucceed))
                .submit()
    }

    /**
     * Light mode gets the light loader; any other theme mode falls through to the dark one.
     */
    private fun getImagePlaceholder(context: Context): Drawable? =
            if (appThemeHelper.getAppTheme() == AppThemeMode.LightMode) {
                ContextCompat.getDrawable(context, R.drawable.ic_loader_light)
            } else {
                ContextCompat.getDrawable(context, R.drawable.ic_loader_dark)
            }
}
