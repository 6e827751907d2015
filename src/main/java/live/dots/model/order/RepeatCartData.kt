/*
 * Mutable holder grouping a company, repeated order items, popup data and that company's catalogue
 * items.
 */
package live.dots.model.order

import live.dots.model.company.Company

data class RepeatCartData(
    var companyInfo: Company,
    var orderItems: List<RepeatCartOrderItem>,
    var popupData: RepeatCartPopupData,
    var companyItems: RepeatCartCompanyItems
)
