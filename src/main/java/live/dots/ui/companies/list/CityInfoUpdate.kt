/*
 * Refreshes the company-list view model from a freshly loaded City. It copies the city's notice,
 * replaces the promotion list, and rebuilds the delivery filters from the city's delivery types
 * using resources from LanguageHelper. run shares state with the screen only through viewModel
 * fields. Any exception stops the update part way and is reported as an error view state.
 */
package live.dots.ui.companies.list

import live.dots.model.city.City
import live.dots.ui.common.ViewState
import live.dots.ui.models.company.NoticeModel
import live.dots.ui.models.filters.FiltersCompositeModel
import live.dots.ui.models.promotion.PromotionModel
import live.dots.ui.models.promotion.PromotionsCompositeModel
import live.dots.utils.helpers.LanguageHelper

internal class CityInfoUpdate(private val city: City, private val viewModel: CompanyListViewModel) {
    fun run() {
        try {

            //update city notice
            city.noticeMessage?.let {
                // When the city has no notice message, the previous cityNotice is kept rather than
                // cleared.
                viewModel.cityNotice = NoticeModel(it)
            }


            //update city promotions
            val resources = LanguageHelper.setResources(viewModel.context)
            // Clearing first makes the list mirror this city rather than add to the last one; a
            // city with no promotions leaves it empty.
            viewModel.promos.clear()

            viewModel.promos.addAll(city.promotions.map {
                PromotionModel(it)
            })
            val promos = PromotionsCompositeModel(viewModel.promos)

            //update filters
            viewModel.updateDeliveryFilters(resources, city.deliveryTypes)
            val filtersModel = FiltersCompositeModel(viewModel.filters)


            val items = mutableListOf<Any?>()
            if (!viewModel.promos.isNullOrEmpty())
                items.add(promos)
            if (!(viewModel.cityNotice.noticeMessage.message.isNullOrEmpty()))
                items.add(viewModel.cityNotice)

            items.add(filtersModel)
            items.addAll(viewModel.companies)
        } catch (e: Exception) {
            // Steps that finished before the failure stay applied.
            viewModel.viewState.value = ViewState.Error(e)
        }
    }
}
