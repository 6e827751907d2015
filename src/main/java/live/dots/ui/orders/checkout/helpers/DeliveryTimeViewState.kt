/*
 * Holds the display state for picking a delivery time: type options, the selected day and time
 * with their texts and indexes, and the option lists.
 */
package live.dots.ui.orders.checkout.helpers

import live.dots.model.general.Informer
import live.dots.ui.models.filters.FiltersCompositeModel

/**
 * As a data class, equals and copy cover every field, and all fields stay mutable vars.
 */
data class DeliveryTimeViewState(
        var deliveryTimeTypeModels: List<FiltersCompositeModel>,
        var shouldShowDayTimeForDelivery: Boolean,

        var dayForDeliveryText: String,
        var dayIndex: Int,

        var timeForDeliveryText: String,
        var timeIndex: Int,

        var dayList: List<String>,
        var timesList: List<String>,
        var madeDeliveryTimeInformer: Informer?
)
