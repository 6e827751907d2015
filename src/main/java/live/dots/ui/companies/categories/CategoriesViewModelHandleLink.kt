/*
 * Turns an incoming deep link into in-app navigation. Query parameters are first folded into the
 * path, and the path is resolved through appRepository.loadPagesByUrl into a page type and entity
 * ids. Most page types then call resolveNavigation with a pair of the type and a bundle of
 * arguments. The main page, unknown types and a city without an id call it with no arguments.
 * Pages whose required ids are missing return without navigating and without setting externalUrl.
 */
package live.dots.ui.companies.categories

import android.net.Uri
import androidx.core.os.bundleOf
import kotlin.coroutines.cancellation.CancellationException
import live.dots.model.settings.PageType

internal suspend fun CategoriesViewModel.handleLink(passedUrl: String) {
    // Any exception thrown here ends in the catch below, including from path rewriting, page
    // loading or navigation. Except on cancellation, the link is then exposed through externalUrl.
    try {
        val uri = Uri.parse(passedUrl) ?: return
        // This mutable copy of the link's path segments may be extended or fully replaced by the
        // query handling below before it is joined with slashes.
        val path = uri.pathSegments.toMutableList()

        // A category id that is already a path segment is not added twice, so
        // /kyiv/pizza?category=pizza keeps the path kyiv/pizza.
        uri.getQueryParameter("category")?.also { type ->
            if (!path.contains(type)) {
                path.add(type)
            }
        }
        // The product id is appended unconditionally, after any category added above.
        uri.getQueryParameter("product")?.also { type ->
            path.add(type)
        }
        // Example: /en/kyiv/pizza?promotion=42 gives [en, kyiv, pizza]. The segment en is dropped
        // and the path becomes kyiv/pizza/promotions/42. With no segments, first() throws, and
        // with fewer than two left, subList throws; either way the catch exposes the link.
        uri.getQueryParameter("promotion")?.also { type ->
            // Drop a leading two-letter segment before building the promotion path
            path.first().also { first ->
                val regex = Regex("^[a-zA-Z]{2}$")
                if (first.matches(regex)) {
                    path.removeAt(0)
                }
            }
            // Only the first two segments survive, so a product id appended above is discarded
            // when a promotion parameter is present.
            path.subList(0, 2).plus("promotions").plus(type).also { newList ->
                path.clear()
                path.addAll(newList)
            }
        }

        // The joined path has no leading slash. The result supplies type, which is matched against
        // PageType values, and entities, which hold the ids read below.
        val url = path.joinToString("/").let {
            appRepository.loadPagesByUrl(it)
        }

        when (url.type) {
            PageType.MAIN.value -> {
                // The main page needs no arguments, so navigation uses the default call.
                resolveNavigation()
            }
            // Profile pages that carry no entity only mark the navigation as coming from a deep
            // link.
            PageType.PROFILE.value -> {
                resolveNavigation(
                    url.type to bundleOf(
                        "isFromDeepLink" to true
                    )
                )
            }
            PageType.PROFILE_ACTIVE_ORDERS.value -> {
                resolveNavigation(
                    url.type to bundleOf(
                        "isFromDeepLink" to true
                    )
                )
            }
            PageType.PROFILE_ACTIVE_ORDERS_INFO.value -> {
                // With an order id, the details screen is requested directly. Without one, the
                // outer fallback opens the same page type with only the deep-link flag.
                url.entities.orderId?.also { id ->
                    resolveNavigation(
                        url.type to bundleOf(
                            "isFromDeepLink" to true,
                            "orderId" to id,
                            "openDetails" to true
                        )
                    ) ?: resolveNavigation(
                        url.type to bundleOf(
                            "isFromDeepLink" to true
                        )
                    )
                } ?: resolveNavigation(
                    url.type to bundleOf(
                        "isFromDeepLink" to true
                    )
                )
            }
            PageType.ORDERS_PAY.value -> {
                // Payment links pass the original, unrewritten link as paymentUrl, keeping its
                // query parameters, together with the order id and the openPayment flag.
                url.entities.orderId?.also { id ->
                    resolveNavigation(
                        url.type to bundleOf(
                            "isFromDeepLink" to true,
                            "orderId" to id,
                            "openPayment" to true,
                            "paymentUrl" to passedUrl
                        )
                    ) ?: resolveNavigation(
                        url.type to bundleOf(
                            "isFromDeepLink" to true
                        )
                    )
                } ?: resolveNavigation(
                    url.type to bundleOf(
                        "isFromDeepLink" to true
                    )
                )
            }
            PageType.PROFILE_ADDRESSES.value -> {
                resolveNavigation(
                    url.type to bundleOf(
                        "isFromDeepLink" to true
                    )
                )
            }
            PageType.PROFILE_CASHBACK.value -> {
                resolveNavigation(
                    url.type to bundleOf(
                        "isFromDeepLink" to true
                    )
                )
            }
            PageType.PROFILE_HISTORY_ORDERS.value -> {
                resolveNavigation(
                    url.type to bundleOf(
                        "isFromDeepLink" to true
                    )
                )
            }
            PageType.PROFILE_HISTORY_ORDERS_INFO.value -> {
                url.entities.orderId?.also { id ->
                    resolveNavigation(
                        url.type to bundleOf(
                            "isFromDeepLink" to true,
                            "orderId" to id,
                            "openDetails" to true
                        )
                    ) ?: resolveNavigation(
                        url.type to bundleOf(
                            "isFromDeepLink" to true
                        )
                    )
                } ?: resolveNavigation(
                    url.type to bundleOf(
                        "isFromDeepLink" to true
                    )
                )
            }
            PageType.CITY.value -> {
                // The city id is stored under the page type string itself as the key. A link
                // without a city id falls back to default navigation.
                url.entities.cityId?.let { id ->
                    resolveNavigation(
                        url.type to bundleOf(
                            url.type to id
                        )
                    )
                } ?: resolveNavigation()
            }
            PageType.COMPANY.value -> {
                // Ids are gathered in a fixed order. Once none is null, filterNotNull keeps every
                // position, so index 0 is the city and index 1 is the company.
                listOf(
                    url.entities.cityId,
                    url.entities.companyId
                ).also { list ->
                    if (list.any { it == null }) {
                        // Returning here ends handling quietly: no navigation happens, and
                        // externalUrl stays unset because no exception is thrown.
                        return
                    } else {
                        val filtered = list.filterNotNull()
                        val cityId = filtered[0]
                        val companyId = filtered[1]
                        resolveNavigation(
                            url.type to bundleOf(
                                "companyId" to companyId,
                                "cityId" to cityId
                            )
                        )
                    }
                }
            }
            // Same pattern with a third id. The category is passed under the key
            // companyCategoryId, unlike the city category case below, which uses categoryId.
            PageType.COMPANY_CATEGORY.value -> {
                listOf(
                    url.entities.cityId,
                    url.entities.companyId,
                    url.entities.companyCategoryId
                ).also { list ->
                    if (list.any { it == null }) {
                        return
                    } else {
                        val filtered = list.filterNotNull()
                        val cityId = filtered[0]
                        val companyId = filtered[1]
                        val categoryId = filtered[2]
                        resolveNavigation(
                            url.type to bundleOf(
                                "companyId" to companyId,
                                "cityId" to cityId,
                                "companyCategoryId" to categoryId
                            )
                        )
                    }
                }
            }
            // Promotion links need city, company and promotion ids, and all three are required.
            PageType.COMPANY_PROMOTION.value -> {
                listOf(
                    url.entities.cityId,
                    url.entities.companyId,
                    url.entities.promotionId
                ).also { list ->
                    if (list.any { it == null }) {
                        return
                    } else {
                        val filtered = list.filterNotNull()
                        val cityId = filtered[0]
                        val companyId = filtered[1]
                        val promotionId = filtered[2]
                        resolveNavigation(
                            url.type to bundleOf(
                                "companyId" to companyId,
                                "cityId" to cityId,
                                "promotionId" to promotionId
                            )
                        )
                    }
                }
            }
            // Item links need city, company and item ids, and all three are required.
            PageType.COMPANY_ITEM.value -> {
                listOf(
                    url.entities.cityId,
                    url.entities.companyId,
                    url.entities.itemId
                ).also { list ->
                    if (list.any { it == null }) {
                        return
                    } else {
                        val filtered = list.filterNotNull()
                        val cityId = filtered[0]
                        val companyId = filtered[1]
                        val itemId = filtered[2]
                        resolveNavigation(
                            url.type to bundleOf(
                                "companyId" to companyId,
                                "cityId" to cityId,
                                "itemId" to itemId
                            )
                        )
                    }
                }
            }
            // City categories need only the city and category ids; no company id is involved.
            PageType.CITY_CATEGORY.value -> {
                listOf(
                    url.entities.cityId,
                    url.entities.cityCategoryId
                ).also { list ->
                    if (list.any { it == null }) {
                        return
                    } else {
                        val filtered = list.filterNotNull()
                        val cityId = filtered[0]
                        val categoryId = filtered[1]
                        resolveNavigation(
                            url.type to bundleOf(
                                "categoryId" to categoryId,
                                "cityId" to cityId
                            )
                        )
                    }
                }
            }
            // Company info, reviews, delivery time and delivery price all require just city and
            // company ids and use the same two bundle keys.
            PageType.COMPANY_INFO.value -> {
                listOf(
                    url.entities.cityId,
                    url.entities.companyId
                ).also { list ->
                    if (list.any { it == null }) {
                        return
                    } else {
                        val filtered = list.filterNotNull()
                        val cityId = filtered[0]
                        val companyId = filtered[1]
                        resolveNavigation(
                            url.type to bundleOf(
                                "companyId" to companyId,
                                "cityId" to cityId
                            )
                        )
                    }
                }
            }
            PageType.COMPANY_REVIEWS.value -> {
                listOf(
                    url.entities.cityId,
                    url.entities.companyId
                ).also { list ->
                    if (list.any { it == null }) {
                        return
                    } else {
                        val filtered = list.filterNotNull()
                        val cityId = filtered[0]
                        val companyId = filtered[1]
                        resolveNavigation(
                            url.type to bundleOf(
                                "companyId" to companyId,
                                "cityId" to cityId
                            )
                        )
                    }
                }
            }
            // Same two-id requirement as company info, under the delivery time page type.
            PageType.DELIVERY_TIME.value -> {
                listOf(
                    url.entities.cityId,
                    url.entities.companyId
                ).also { list ->
                    if (list.any { it == null }) {
                        return
                    } else {
                        val filtered = list.filterNotNull()
                        val cityId = filtered[0]
                        val companyId = filtered[1]
                        resolveNavigation(
                            url.type to bundleOf(
                                "companyId" to companyId,
                                "cityId" to cityId
                            )
                        )
                    }
                }
            }
            // Same two-id requirement as company info, under the delivery price page type.
            PageType.DELIVERY_PRICE.value -> {
                listOf(
                    url.entities.cityId,
                    url.entities.companyId
                ).also { list ->
                    if (list.any { it == null }) {
                        return
                    } else {
                        val filtered = list.filterNotNull()
                        val cityId = filtered[0]
                        val companyId = filtered[1]
                        resolveNavigation(
                            url.type to bundleOf(
                                "companyId" to companyId,
                                "cityId" to cityId
                            )
                        )
                    }
                }
            }
            else -> {
                // Page types not listed above fall back to default navigation, the same as the
                // main page.
                resolveNavigation()
            }
        }
    } catch (exception: Exception) {
        // Rethrowing lets coroutine cancellation propagate instead of being treated as an unusable
        // link.
        if (exception is CancellationException) throw exception
        externalUrl.value = passedUrl
    }
}
