/*
 * Keeps the signed-in user's data in step between local key-value storage, the network API and a
 * DAO-backed user-state table, and exposes that state as a Flow. Phone sign-in runs in two calls:
 * verifyPhoneNumber sends a signed request, then confirmPhoneNumber sends the code and consent
 * flags and, on a non-empty auth token, stores the session. The stored profile JSON is read,
 * patched and rewritten by several methods, while logout and deleteUser blank the token, user id
 * and profile.
 */
package live.dots.repository

import android.util.Base64
import com.google.gson.Gson
import java.security.MessageDigest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import live.dots.analytic.AnalyticManager
import live.dots.database.dao.UserStateDao
import live.dots.database.model.UserStateEntity
import live.dots.local.LocalStorageService
import live.dots.mapper.toDataModel
import live.dots.mapper.toModel
import live.dots.model.cashback.CashbackResponse
import live.dots.model.favorites.UserFavorites
import live.dots.model.notification.Notification
import live.dots.model.profile.Profile
import live.dots.model.profile.UserInfo
import live.dots.model.profile.UserRefferalCode
import live.dots.model.profile.UserState
import live.dots.dto.general.SmsDto
import live.dots.dto.general.SmsVerifyDto
import live.dots.dto.profile.VerificationTypeResponse
import live.dots.network.ApiService

class UserRepository(
    private val localStorageService: LocalStorageService,
    private val apiService: ApiService,
    private val userStateDao: UserStateDao,
    private val analyticsManager: AnalyticManager
) {

    /**
     * Observes the stored user-state row; null emissions are dropped, so collectors see nothing
     * while the table is empty.
     */
    val userState: Flow<UserState> = userStateDao.userState()
        .filterNotNull()
        .map { it.toModel() }

    /**
     * Replaces the cached user state with a single fresh row.
     */
    suspend fun updateUserState() {
        // When logged out, a default entity is stored instead of calling the API; when logged in,
        // a missing user id is sent as an empty string.
        val userState = if (!localStorageService.isUserLoggedIn()) {
            UserStateEntity()
        } else {
            apiService.updateUserState(localStorageService.getUserId() ?: "").toDataModel()
        }
        // Deleting before inserting keeps at most one row in the table; between the two calls the
        // flow above emits nothing.
        userStateDao.deleteAll()
        userStateDao.insert(userState)
    }

    suspend fun updateUserCity(cityId: String, userId: String) {
        val body = HashMap<String, Any>().apply {
            put("city", cityId)
        }
        apiService.updateUserCity(userId, body)
    }

    /**
     * Returns one page of notifications plus the API's hasNext flag, so the caller can ask for the
     * next offset while the flag is true.
     */
    suspend fun getUserNotifications(offset: Int): Pair<List<Notification>, Boolean> {
        val userId = localStorageService.getUserId()
        apiService.getUserNotifications(
            localStorageService.getAppToken() ?: "",
            userId,
            offset
        ).also {
            return Pair(it.items.map { notification -> notification.toModel() }, it.hasNext)
        }
    }

    suspend fun getCashbackInfo(): CashbackResponse {
        apiService.getCashbackInfo(localStorageService.getUserId() ?: "")
            .also {
                return it.toModel()
            }
    }

    suspend fun getUserInfo(): UserInfo {
        apiService.getUser(localStorageService.getUserId() ?: "")
            .also {
                return it.toModel()
            }
    }

    suspend fun getUserReferralCodeData(): UserRefferalCode {
        apiService.getUserReferralCode(localStorageService.getUserId() ?: "")
            .also {
                return it.toModel()
            }
    }

    /**
     * Outside checkout, the phone-confirmed flag is carried over from the stored profile only if
     * the phone is unchanged; for example, a stored phone A with the flag true and a new phone B
     * leaves the flag false. If the stored profile has no phone, the incoming flag is kept.
     */
    suspend fun saveProfile(profile: Profile, isFromCheckout: Boolean = false) {
        if (!isFromCheckout) {
            localStorageService.getProfile()?.let {
                if (it.isNotEmpty()) {
                    Gson().fromJson(it, Profile::class.java)?.let { oldProfile ->
                        oldProfile.phone?.let { oldPhone ->
                            profile.confirmPhoneNumber =
                                if (oldPhone == profile.phone) oldProfile.confirmPhoneNumber else false
                        }
                    }
                }
            }
        }
        // The server is updated only when a non-empty user id exists; the local copy below is
        // written in every case that returns normally.
        localStorageService.getUserId()
            ?.takeIf { it.isNotEmpty() }
            ?.also {
                // Null name, note or date of birth are sent as empty strings.
                val request = HashMap<String, Any>().apply {
                    put("name", profile.name ?: "")
                    put("note", profile.note ?: "")
                    put("dob", profile.dob ?: "")
                }
                apiService.updateProfile(it, request)
            }
        // If the API call throws, this line is not reached and the local profile keeps its old
        // value.
        localStorageService.setProfile(Gson().toJson(profile, Profile::class.java))
    }

    /**
     * Gson returns null for a null input, so a missing stored profile yields null.
     */
    suspend fun getProfile(): Profile? {
        var profile: Profile? = null
        localStorageService.getProfile().also {
            profile = Gson().fromJson(it, Profile::class.java)
        }
        return profile
    }

    suspend fun getProfileInfo(): Pair<Profile?, String> {
        return Pair(
            getProfile(),
            localStorageService.getPhoneMask()
        )
    }

    /**
     * The API logout runs first; if it throws, the local token, user id and profile are left as
     * they were.
     */
    suspend fun logout() {
        apiService.logout()
        localStorageService.setAuthToken("")
        localStorageService.setUserId("")
        localStorageService.setProfile("")
    }

    /**
     * The server delete is skipped when no user id is stored, but the local session fields are
     * blanked either way.
     */
    suspend fun deleteUser() {
        localStorageService.getUserId()?.also {
            apiService.deleteUser(it)
        }
        localStorageService.setAuthToken("")
        localStorageService.setUserId("")
        localStorageService.setProfile("")
    }

    suspend fun verifyPhoneNumber(phoneNumber: String, salt: String): VerificationTypeResponse {
        // The same timestamp string goes both into the body and into the DTO that is signed, so
        // the two match.
        val timeStamp = System.currentTimeMillis().toInt()
        return apiService.verifyPhoneNumber(
            HashMap<String, Any>().apply {
                put("phone", phoneNumber)
                put("timestamp", timeStamp.toString())
                // The signature covers the DTO's string form rather than the map itself.
                put(
                    "signature",
                    signature(
                        SmsDto(phone = phoneNumber, timestamp = timeStamp.toString(), appVersion = "2.1.0").toString(),
                        salt
                    )
                )
            }
        )
    }

    /**
     * Each consent is added only when given; otherwise it is left out of the body and set to null
     * in the signed DTO, so both describe the same set of consents.
     */
    suspend fun confirmPhoneNumber(
        phoneNumber: String,
        salt: String,
        code: String,
        isGeneralConsentGiven: Boolean,
        isPersonalDataUsageConsentGiven: Boolean,
        isThirdPartyDataUsageConsentGiven: Boolean,
        isMarketingDataUsageConsentGiven: Boolean
    ) {
        val timeStamp = System.currentTimeMillis().toInt()
        val response = apiService.confirmPhoneNumber(
            HashMap<String, Any>().apply {
                put("phone", phoneNumber)
                put("timestamp", timeStamp.toString())
                put("code", code)
                if (isGeneralConsentGiven) {
                    put("generalConsent", true)
                }
                if (isPersonalDataUsageConsentGiven) {
                    put("personalDataUsageConsent", true)
                }
                if (isThirdPartyDataUsageConsentGiven) {
                    put("thirdPartyDataUsageConsent", true)
                }
                if (isMarketingDataUsageConsentGiven) {
                    put("marketingDataUsageConsent", true)
                }
                put(
                    "signature",
                    signature(
                        SmsVerifyDto(
                            phone = phoneNumber,
                            code = code,
                            timestamp = timeStamp.toString(),
                            appVersion = "2.1.0",
                            generalConsent = (if (isGeneralConsentGiven) true else null),
                            marketingDataUsageConsent = (if (isMarketingDataUsageConsentGiven) true else null),
                            thirdPartyDataUsageConsent = (if (isThirdPartyDataUsageConsentGiven) true else null),
                            personalDataUsageConsent = (if (isPersonalDataUsageConsentGiven) true else null)
                        ).toString(),
                        salt
                    )
                )
            }
        ).also {
            // An empty token means no session was created, and nothing is stored.
            if (it.authToken.isNotEmpty()) {
                localStorageService.setAuthToken(it.authToken)
                // The user id must be stored before getAndSaveUserFavorites, which reads it back
                // from storage.
                localStorageService.setUserId(it.userId)
                analyticsManager.logUserId(it.userId)
                // These three calls run one after another, each reading and writing storage in
                // turn.
                confirmPhoneForProfile()
                saveNameForProfileIfExists(it.userInfo.name)
                getAndSaveUserFavorites()
            }
        }
    }

    /**
     * Does nothing when no profile is stored; otherwise it rewrites the stored JSON with the
     * confirmed flag set.
     */
    private suspend fun confirmPhoneForProfile() {
        val profileJson = localStorageService.getProfile() ?: return
        val profile: Profile? = Gson().fromJson(profileJson, Profile::class.java)
        profile?.confirmPhoneNumber = true
        localStorageService.setProfile(Gson().toJson(profile))
    }

    /**
     * Overwrites the stored profile's name with the one returned by the server.
     */
    private suspend fun saveNameForProfileIfExists(name: String) {
        val profileJson = localStorageService.getProfile() ?: return
        val profile: Profile? = Gson().fromJson(profileJson, Profile::class.java)
        profile?.name = name
        localStorageService.setProfile(Gson().toJson(profile))
    }

    // Hex SHA-1 of "salt|" followed by the Base64 of the DTO's string form
    private fun signature(transformedDto: String, salt: String): String {
        val encodedDto = Base64.encodeToString(
            transformedDto.encodeToByteArray(),
            Base64.NO_WRAP
        )
        // Each digest byte is formatted as two lowercase hex digits, with negative bytes shown as
        // unsigned, so the 20-byte SHA-1 gives a 40-character string. Example: salt "s" and DTO
        // string "A" hash the text "s|QQ==".
        return MessageDigest.getInstance("SHA-1")
            .digest((salt + "|" + encodedDto).encodeToByteArray())
            .fold("") { str, it -> str + "%02x".format(it) }
    }

    /**
     * Without a user id, empty favorites are returned and nothing is cached; otherwise the mapped
     * result is saved as JSON and then returned.
     */
    suspend fun getAndSaveUserFavorites(): UserFavorites {
        val userId = localStorageService.getUserId() ?: return UserFavorites(listOf(), listOf())
        apiService.getUserFavorites(userId)
            .toModel()
            .also {
                localStorageService.setUserFavorites(Gson().toJson(it, UserFavorites::class.java))
                return it
            }
    }
}
