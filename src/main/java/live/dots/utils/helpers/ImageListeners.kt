package live.dots.utils.helpers

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import live.dots.ui.common.custom.DotsDividerView
import live.dots.ui.common.custom.DotsTextView

// The Glide callbacks of ImageHelper's loads. Each returns false, so Glide still puts the
// resource (or the error placeholder) into the target itself.

/** A company logo: the name stands in for it until it loads, and stays if it fails. */
class LoadCompanyImageListener(
    private val textPlug: TextView,
    private val target: ImageView,
    private val imageHelper: ImageHelper
) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        textPlug.visibility = View.VISIBLE
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        textPlug.visibility = View.GONE
        return false
    }
}

/** A modifier's picture: the placeholder stays when it fails. */
class LoadModifierImageListener(
    private val target: ImageView,
    private val placeholder: Drawable?
) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        this.target.setImageDrawable(placeholder)
        return true
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = false
}

/** An item's picture: a failed load hides it with its divider and background. */
class LoadImageListener(
    private val target: ImageView,
    private val dividingView: DotsDividerView?,
    private val imgBackgroundView: View?,
    private val onError: (() -> Unit)?,
    private val context: Context,
    private val completion: ((Drawable) -> Unit)?
) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        this.target.visibility = View.GONE
        dividingView?.visibility = View.GONE
        imgBackgroundView?.visibility = View.GONE
        onError?.invoke()
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        completion?.invoke(resource)
        return false
    }
}

/** A media notification's picture, which the caller is told about at each step. */
class LoadMediaNotificationImageTarget(
    private val onStart: (() -> Unit)?,
    private val onError: (() -> Unit)?,
    private val target: ImageView,
    private val completion: ((Drawable) -> Unit)?
) : CustomTarget<Drawable>() {
    override fun onLoadStarted(placeholder: Drawable?) {
        onStart?.invoke()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        onError?.invoke()
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        target.setImageDrawable(resource)
        completion?.invoke(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        target.setImageDrawable(placeholder)
    }
}

/** A promotion card: its title shows in place of a picture that fails to load. */
class LoadPromotionImageListener(
    private val roundedBottomCorners: Boolean,
    private val target: ImageView,
    private val imageHelper: ImageHelper,
    private val onLoadFailed: (() -> Unit)?,
    private val promoText: DotsTextView?
) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        promoText?.visibility = View.VISIBLE
        onLoadFailed?.invoke()
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        promoText?.visibility = View.GONE
        // The picture is clipped to the rounded background set before the load.
        this.target.clipToOutline = true
        return false
    }
}

/** A company logo in the drawer. */
class LoadLogoImageListener(
    private val onLoadFailed: (() -> Unit)?,
    private val onLoadSucceed: ((Drawable?) -> Unit)?
) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        onLoadFailed?.invoke()
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        onLoadSucceed?.invoke(resource)
        return false
    }
}

/** A company logo on a button. */
class LoadLogoButtonImageListener(
    private val onLoadFailed: (() -> Unit)?,
    private val onLoadSucceed: ((Drawable?) -> Unit)?
) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        onLoadFailed?.invoke()
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        onLoadSucceed?.invoke(resource)
        return false
    }
}

/** A picture fetched into the cache only, handed to the caller when ready. */
class DownloadImageListener(private val onLoadSucceed: ((Drawable) -> Unit)?) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = false

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        onLoadSucceed?.invoke(resource)
        return false
    }
}
