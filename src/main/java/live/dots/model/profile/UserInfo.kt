/*
 * This is a plain class, not a data class, so it gets no generated equals, copy or toString.
 */
package live.dots.model.profile

class UserInfo(
    var id: String,
    var name: String?,
    var phone: String,
    var accountId: String,
    var dob: String?,
    var note: String?
)
