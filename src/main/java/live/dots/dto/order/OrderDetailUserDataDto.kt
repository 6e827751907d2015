/*
 * Name, phone, wishes and peopleCount, every one of them nullable.
 */
package live.dots.dto.order

data class OrderDetailUserDataDto(val name: String?, val phone: String?, val wishes: String?, val peopleCount: Int?)
