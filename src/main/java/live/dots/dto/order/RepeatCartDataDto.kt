/*
 * Bundles a company, its order items, popup texts and its item catalogue into one repeat-cart
 * payload.
 */
package live.dots.dto.order

import live.dots.dto.company.CompanyDto

data class RepeatCartDataDto(
    var companyInfo: CompanyDto,
    var orderItems: List<RepeatCartOrderItemDto>,
    var popupData: RepeatCartPopupDataDto,
    var companyItems: RepeatCartCompanyItemsDto
)
