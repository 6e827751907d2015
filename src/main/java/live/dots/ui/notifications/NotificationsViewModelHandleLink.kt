/*
 * Resolves a deep-link URL into in-app navigation. The URL's path segments, plus some query
 * parameters, are joined into a path that appRepository.loadPagesByUrl maps to a page. The page's
 * type string picks a when branch, which calls resolveNavigation with that type paired with a
 * bundle of ids taken from the page's entities. Most branches mark the bundle with isFromDeepLink.
 * When an exception other than cancellation is thrown, the raw URL is put into externalUrl instead
 * of navigating.
 */
package live.dots.ui.notifications

import android.net.Uri
import androidx.core.os.bundleOf
import kotlin.coroutines.cancellation.CancellationException
import live.dots.model.settings.PageType

internal suspend fun NotificationsViewModel.resolveLink(
    passedUrl: String
) {
    try {
        val parsedUrl = Uri.parse(passedUrl) ?: return

        // Starts from the path segments in order and appends query-parameter ids, so the lookup
        // key reflects both the path and the query.
        val urlPaths = mutableListOf<String>().apply {
            addAll(parsedUrl.pathSegments)
            val categoryId = parsedUrl.getQueryParameter("category")
            // The category id is appended only if it is not already one of the segments, so
            // /a/5?category=5 yields a/5, not a/5/5.
            if (categoryId != null && !contains(categoryId)) add(categoryId)
            val productId = parsedUrl.getQueryParameter("product")
            // Unlike category, the product id is appended even when the path already holds it.
            if (productId != null) add(productId)
            val promotionId = parsedUrl.getQueryParameter("promotion")
            if (promotionId != null) {
                // Drop a leading two-letter segment, then rebuild the path as a promotion link
                if (first().matches(Regex("^[a-zA-Z]{2}$"))) removeAt(0)
                // Both reads need at least two entries left, and with fewer an exception ends in
                // the externalUrl fallback. Only the first two remaining entries are kept, so
                // anything after them, including ids added above, is dropped. Example:
                // /xy/a/b/c?promotion=7 drops xy and becomes a/b/promotions/7.
                val firstSegment = this[0]
                val secondSegment = this[1]
                clear()
                add(firstSegment)
                add(secondSegment)
                add("promotions")
                add(promotionId)
            }
        }

        // Entries are joined with slashes, e.g. [a, b, promotions, 7] becomes a/b/promotions/7,
        // and that string is looked up as a page; its type then chooses the branch below.
        val currentPage = appRepository.loadPagesByUrl(urlPaths.joinToString("/"))

        when (currentPage.type) {
            // The main page navigates with no arguments, the same as an unrecognised type in the
            // else branch.
            PageType.MAIN.value -> resolveNavigation()
            PageType.PROFILE.value -> resolveNavigation(
                currentPage.type to bundleOf("isFromDeepLink" to true)
            )
            PageType.PROFILE_ACTIVE_ORDERS.value -> resolveNavigation(
                currentPage.type to bundleOf("isFromDeepLink" to true)
            )
            // With an order id, the bundle also asks the destination to open that order's details.
            // Without one it still navigates to the same type, carrying only the deep-link flag.
            // The history-order branch below works the same way.
            PageType.PROFILE_ACTIVE_ORDERS_INFO.value -> {
                val orderId = currentPage.entities.orderId
                orderId?.let {
                    resolveNavigation(
                        currentPage.type to bundleOf(
                            "isFromDeepLink" to true,
                            "orderId" to orderId,
                            "openDetails" to true
                        )
                    )
                } ?: resolveNavigation(
                    currentPage.type to bundleOf("isFromDeepLink" to true)
                )
            }
            // Like the order-info branches, but asks for payment instead of details and passes the
            // whole original URL, not the looked-up path, as paymentUrl.
            PageType.ORDERS_PAY.value -> {
                val orderId = currentPage.entities.orderId
                orderId?.let {
                    resolveNavigation(
                        currentPage.type to bundleOf(
                            "isFromDeepLink" to true,
                            "orderId" to orderId,
                            "openPayment" to true,
                            "paymentUrl" to passedUrl
                        )
                    )
                } ?: resolveNavigation(
                    currentPage.type to bundleOf("isFromDeepLink" to true)
                )
            }
            PageType.PROFILE_ADDRESSES.value -> resolveNavigation(
                currentPage.type to bundleOf("isFromDeepLink" to true)
            )
            PageType.PROFILE_CASHBACK.value -> resolveNavigation(
                currentPage.type to bundleOf("isFromDeepLink" to true)
            )
            PageType.PROFILE_HISTORY_ORDERS.value -> resolveNavigation(
                currentPage.type to bundleOf("isFromDeepLink" to true)
            )
            PageType.PROFILE_HISTORY_ORDERS_INFO.value -> {
                val orderId = currentPage.entities.orderId
                orderId?.let {
                    resolveNavigation(
                        currentPage.type to bundleOf(
                            "isFromDeepLink" to true,
                            "orderId" to orderId,
                            "openDetails" to true
                        )
                    )
                } ?: resolveNavigation(
                    currentPage.type to bundleOf("isFromDeepLink" to true)
                )
            }
            // The city id is stored under the page type string as its key rather than a fixed
            // name; with no city id this falls back to the argument-free navigation.
            PageType.CITY.value -> {
                val cityId = currentPage.entities.cityId
                cityId?.let {
                    resolveNavigation(
                        currentPage.type to bundleOf(
                            currentPage.type to cityId
                        )
                    )
                } ?: resolveNavigation()
            }
            PageType.COMPANY.value -> {
                val companyId = currentPage.entities.companyId
                val cityId = currentPage.entities.cityId

                // Ids are packed in the order city, company, then any third id, and filterNotNull
                // keeps that order once all are present, so get(0) is the city, get(1) the company
                // and get(2) the third. If any id is null, nothing navigates and no fallback runs,
                // unlike the order and city branches. The other company branches below follow this
                // pattern.
                arrayOf(cityId, companyId).let { args ->
                    if (args.all { arg -> arg != null }) args.filterNotNull().run {
                        resolveNavigation(
                            currentPage.type to bundleOf(
                                "companyId" to get(1),
                                "cityId" to get(0)
                            )
                        )
                    }
                }
            }
            PageType.COMPANY_ADDRESS.value -> {
                val companyAddressId = currentPage.entities.companyAddressId
                val companyId = currentPage.entities.companyId
                val cityId = currentPage.entities.cityId

                // Same as the company branch with the address id third, e.g. entities city 1,
                // company 2, address 3 give cityId 1, companyId 2, companyAddressId 3.
                arrayOf(cityId, companyId, companyAddressId).let { args ->
                    if (args.all { arg -> arg != null }) args.filterNotNull().run {
                        resolveNavigation(
                            currentPage.type to bundleOf(
                                "companyId" to get(1),
                                "cityId" to get(0),
                                "companyAddressId" to get(2)
                            )
                        )
                    }
                }
            }
            PageType.COMPANY_CATEGORY.value -> {
                val companyCategoryId = currentPage.entities.companyCategoryId
                val companyId = currentPage.entities.companyId
                val cityId = currentPage.entities.cityId

                arrayOf(cityId, companyId, companyCategoryId).let { args ->
                    if (args.all { arg -> arg != null }) args.filterNotNull().run {
                        resolveNavigation(
                            currentPage.type to bundleOf(
                                "companyId" to get(1),
                                "cityId" to get(0),
                                "companyCategoryId" to get(2)
                            )
                        )
                    }
                }
            }
            PageType.COMPANY_PROMOTION.value -> {
                val promotionId = currentPage.entities.promotionId
                val companyId = currentPage.entities.companyId
                val cityId = currentPage.entities.cityId

                arrayOf(cityId, companyId, promotionId).let { args ->
                    if (args.all { arg -> arg != null }) args.filterNotNull().run {
                        resolveNavigation(
                            currentPage.type to bundleOf(
                                "companyId" to get(1),
                                "cityId" to get(0),
                                "promotionId" to get(2)
                            )
                        )
                    }
                }
            }
            PageType.COMPANY_ITEM.value -> {
                val itemId = currentPage.entities.itemId
                val companyId = currentPage.entities.companyId
                val cityId = currentPage.entities.cityId

                arrayOf(cityId, companyId, itemId).let { args ->
                    if (args.all { arg -> arg != null }) args.filterNotNull().run {
                        resolveNavigation(
                            currentPage.type to bundleOf(
                                "companyId" to get(1),
                                "cityId" to get(0),
                                "itemId" to get(2)
                            )
                        )
                    }
                }
            }
            // The category id goes under the key categoryId, not cityCategoryId.
            PageType.CITY_CATEGORY.value -> {
                val cityCategoryId = currentPage.entities.cityCategoryId
                val cityId = currentPage.entities.cityId

                arrayOf(cityId, cityCategoryId).let { args ->
                    if (args.all { arg -> arg != null }) args.filterNotNull().run {
                        resolveNavigation(
                            currentPage.type to bundleOf(
                                "categoryId" to get(1),
                                "cityId" to get(0)
                            )
                        )
                    }
                }
            }
            // Company info, reviews, delivery time and delivery price all send just the company
            // and city ids, with the page type telling them apart.
            PageType.COMPANY_INFO.value -> {
                val companyId = currentPage.entities.companyId
                val cityId = currentPage.entities.cityId

                arrayOf(cityId, companyId).let { args ->
                    if (args.all { arg -> arg != null }) args.filterNotNull().run {
                        resolveNavigation(
                            currentPage.type to bundleOf(
                                "companyId" to get(1),
                                "cityId" to get(0)
                            )
                        )
                    }
                }
            }
            PageType.COMPANY_REVIEWS.value -> {
                val companyId = currentPage.entities.companyId
                val cityId = currentPage.entities.cityId

                arrayOf(cityId, companyId).let { args ->
                    if (args.all { arg -> arg != null }) args.filterNotNull().run {
                        resolveNavigation(
                            currentPage.type to bundleOf(
                                "companyId" to get(1),
                                "cityId" to get(0)
                            )
                        )
                    }
                }
            }
            PageType.DELIVERY_TIME.value -> {
                val companyId = currentPage.entities.companyId
                val cityId = currentPage.entities.cityId

                arrayOf(cityId, companyId).let { args ->
                    if (args.all { arg -> arg != null }) args.filterNotNull().run {
                        resolveNavigation(
                            currentPage.type to bundleOf(
                                "companyId" to get(1),
                                "cityId" to get(0)
                            )
                        )
                    }
                }
            }
            PageType.DELIVERY_PRICE.value -> {
                val companyId = currentPage.entities.companyId
                val cityId = currentPage.entities.cityId

                arrayOf(cityId, companyId).let { args ->
                    if (args.all { arg -> arg != null }) args.filterNotNull().run {
                        resolveNavigation(
                            currentPage.type to bundleOf(
                                "companyId" to get(1),
                                "cityId" to get(0)
                            )
                        )
                    }
                }
            }
            else -> {
                // Unknown page types still navigate, using the default with no arguments, rather
                // than falling back to externalUrl.
                resolveNavigation()
            }
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so that stopping the coroutine is not mistaken for a bad link
        // and turned into an external URL.
        if (e is CancellationException) throw e
        // Any other exception while parsing, looking up the page or navigating hands the raw URL
        // to externalUrl instead.
        externalUrl.value = passedUrl
    }
}
