/*
 * Builds model objects with fixed values for the data layer's tests, plus a LocalStorageService
 * over a preferences DataStore file and an ApiService aimed at localhost. Only the arguments each
 * builder takes vary; everything else is a constant.
 */
package live.dots.testing

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import java.io.File
import kotlinx.coroutines.CoroutineScope
import live.dots.local.LocalStorageService
import live.dots.model.item.Item
import live.dots.model.item.ItemPromotion
import live.dots.model.item.modifiers.Modifier
import live.dots.network.ApiService
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Test builders for the data layer's tests. */
object TestData {
    /**
     * The price goes into two of Item's price fields; it defaults to 100, and foodTypes and
     * promotions are left empty unless given.
     */
    fun item(id: String, price: Double = 100.0, foodTypes: List<String> = emptyList(), promotions: List<ItemPromotion>? = null) = Item(
        id, "Item $id", "item-$id", true, "category", null, null, null, null, price, null, 0.0, null, price, null,
        0.0, 1, emptyList(), emptyList(), promotions, null, null, null, foodTypes, 0, null
    )

    fun modifier(id: String, price: Double = 10.0) = Modifier(id, "Modifier $id", null, price, "group", 0, 1, true, true, null)

    /**
     * Only the discount, its type and the delivery types vary; the rest of the promotion is fixed.
     */
    fun promotion(discount: Float, discountType: String, deliveryTypes: List<Int>? = null) = ItemPromotion(
        "promo", "Promo", null, "", null, null, true, emptyList(), discount, 1, discountType, 0.0,
        false, false, false, false, emptyList(), null, deliveryTypes
    )

    /**
     * The DataStore runs in the scope given, so cancelling that scope ends its work; the file sits
     * in the app's files directory.
     */
    fun localStorage(scope: CoroutineScope) = LocalStorageService(PreferenceDataStoreFactory.create(scope = scope) {
        File(RuntimeEnvironment.getApplication().filesDir, "test.preferences_pb")
    })

    /** An ApiService that these tests never call. */
    fun unusedApi(): ApiService = Retrofit.Builder().baseUrl("http://localhost/")
        .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
}
