/*
 * Two required Ints: orderingOnTimeType and orderingWorkTimeInterval.
 */
package live.dots.dto.order

data class ActiveOrderCompanyInfoDto(val orderingOnTimeType: Int, val orderingWorkTimeInterval: Int)
