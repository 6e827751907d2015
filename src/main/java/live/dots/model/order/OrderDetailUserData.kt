/*
 * The customer's part of an order's details, where every field may be null.
 */
package live.dots.model.order

import java.io.Serializable

data class OrderDetailUserData(val name: String?, val phone: String?, val wishes: String?, val peopleCount: Int?) : Serializable
