/*
 * Builds a company list item from a CompanyShort plus caller-supplied schedule text and favorite
 * flag. Wherever companyId, companyName, cover or companyStatus is present, it is used in place of
 * the record's own id, name, image or status.
 */
package live.dots.ui.models.company

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.company.CompanyShort

class CompanyShortModel(company: CompanyShort, scheduleText: String?, isFavorite: Boolean) :
    ViewModel {
    val scheduleText: String? = scheduleText
    val isFavorite: Boolean = isFavorite
    /**
     * With companyId "c1" and id "a7", id becomes "c1" and companyAddressId becomes "a7"; without
     * a companyId, id is the record id and companyAddressId is null.
     */
    val id: String = if (company.companyId != null) company.companyId else company.id
    val companyAddressId: String? = if (company.companyId == null) null else company.id
    val name: String? = if (company.companyName != null) company.companyName else company.name
    val address: String? = company.address
    /**
     * A non-null cover always wins over image.
     */
    val image: String? = if (company.cover != null) company.cover else company.image
    val rating: Double = company.rating
    val status: Int = company.companyStatus ?: company.status
    val deliveryTimeText: String? = company.deliveryTimeText
    val deliveryPriceText: String? = company.deliveryPriceText
    val promoLabelText: String? = company.promoLabelText
    val isOnlinePaymentActive: Boolean = company.isOnlinePaymentActive
    val isTerminalPaymentActive: Boolean = company.isTerminalPaymentActive
    val cityUrl: String? = company.cityUrl
    val url: String? = company.url
}
