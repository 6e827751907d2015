/*
 * Every field has a default, so a profile can be built with no arguments.
 */
package live.dots.model.profile

data class Profile(
    var name: String?=null,
    var phone: String?=null,
    var confirmPhoneNumber: Boolean? = false,
    var paymentType: Int = 1,
    var dob: String? = null,
    var note: String? = null
)
