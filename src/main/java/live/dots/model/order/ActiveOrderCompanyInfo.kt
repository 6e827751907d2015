/*
 * The same two required Ints as ActiveOrderCompanyInfoDto.
 */
package live.dots.model.order

data class ActiveOrderCompanyInfo(val orderingOnTimeType: Int, val orderingWorkTimeInterval: Int)
