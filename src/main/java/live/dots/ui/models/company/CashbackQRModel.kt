/*
 * Serializable QR cashback item, so it can be stored in a Bundle; only background is reassignable.
 */
package live.dots.ui.models.company

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import java.io.Serializable

class CashbackQRModel(
    val isLoggedIn: Boolean,
    val qrContent: String?,
    var background: String?,
    val rewards: Double?,
    val displayName: String?,
) : ViewModel, Serializable
