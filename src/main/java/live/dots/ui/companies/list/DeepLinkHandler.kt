/*
 * Resolves a deep-link url to an in-app screen. DeepLinkHandler.run flattens the url's path and
 * selected query values into a slash-joined key and asks the screen's appRepository which page
 * that key maps to. It then calls the screen's resolveNavigation with the page type and a Bundle
 * of ids taken from the page's entities. DeepLinkScreen covers everything the handler uses from
 * the screen. run suspends during the repository lookup, so it must be called from a coroutine.
 */
package live.dots.ui.companies.list

import android.net.Uri
import android.os.Bundle

import androidx.core.os.bundleOf

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import live.dots.model.settings.PageType
import live.dots.repository.AppRepository

/** A screen that opens links through DeepLinkHandler: the company list, the company page. */
interface DeepLinkScreen {
    /**
     * Supplies loadPagesByUrl, which maps the joined key to a page carrying a type string and
     * entity ids.
     */
    val appRepository: AppRepository
    /**
     * Set to the untouched passedUrl when run fails; run never writes it on any other path.
     */
    val externalUrl: MutableStateFlow<String?>
    /**
     * Called with no argument for the main page, for unknown types and for fallbacks. For order
     * and city pages run treats a null return as a refused navigation and retries with fewer
     * arguments; the other branches ignore the return value.
     */
    fun resolveNavigation(page: Pair<String, Bundle>? = null): Any?
}

/**
 * Turns a deep-link url into an in-app screen by looking the url up in appRepository. Any
 * exception other than cancellation while parsing, loading or navigating publishes the url as
 * externalUrl instead.
 */
class DeepLinkHandler(private val passedUrl: String, private val viewModel: DeepLinkScreen) {
    /**
     * Each when branch calls resolveNavigation at most twice, and the branches that need several
     * ids may not call it at all.
     */
    suspend fun run() {
        try {
            val parsedUrl = Uri.parse(passedUrl) ?: return

            // Builds the lookup key from the path segments in order, then the category and product
            // query values, joined with "/" and with no leading slash. For example,
            // "/en/city/shop?product=5" gives "en/city/shop/5".
            val urlPartsArray =
                with(parsedUrl) {
                    val list = arrayListOf<String>()

                    // just add all path parts
                    list.addAll(pathSegments)

                    // add category if it isnt already there
                    getQueryParameter("category")?.let {
                        // A category that is already a path segment is not appended again, so
                        // "/city/pizza?category=pizza" stays "city/pizza".
                        if (!list.contains(it)) list.add(it)
                    }

                    // add product if it isnt null
                    getQueryParameter("product")?.let {
                        // The product is appended even when it repeats an existing segment.
                        list.add(it)
                    }

                    // finally if its a promotion link, replace company category with 'promotions'
                    getQueryParameter("promotion")?.let {
                        // remove the language if it exists before replacing the url

                        val regex = """^[a-zA-Z]{2}$""".toRegex()
                        // A leading two-letter segment is treated as a language code and dropped.
                        // With no path segments, first() throws; with fewer than two segments
                        // left, list[1] throws. Either exception reaches the catch at the end of
                        // run.
                        if (list.first().matches(regex)) list.removeAt(0)
                        // Only the first two remaining segments are kept, so any category or
                        // product added above is discarded. For "/en/c1/shop?promotion=7", [en,
                        // c1, shop] loses en and yields "c1/shop/promotions/7".
                        return@with listOf(list[0], list[1], "promotions", it)
                    }
                    return@with list
                }.joinToString("/")


            // get the module type based on URL parts and return the
            //  necessary parameters
            val parsedPage =
                viewModel.appRepository.loadPagesByUrl(urlPartsArray)

            // Each branch compares the page's type string against a PageType value and reuses that
            // same string as the navigation key, paired with a Bundle of arguments.
            when (parsedPage.type) {
                PageType.MAIN.value ->
                    viewModel.resolveNavigation()
                // Profile pages that need no id pass only the isFromDeepLink flag.
                PageType.PROFILE.value -> {
                    viewModel.resolveNavigation(parsedPage.type to bundleOf("isFromDeepLink" to true))
                }
                PageType.PROFILE_ACTIVE_ORDERS.value -> {
                    viewModel.resolveNavigation(parsedPage.type to bundleOf("isFromDeepLink" to true))
                }
                PageType.PROFILE_ACTIVE_ORDERS_INFO.value -> {
                    val orderId =
                        parsedPage.entities.orderId

                    // Without an order id, only the flag is sent. With an id, details are
                    // requested; if that call returns null, it is repeated with only the flag, so
                    // the same page type is still reached.
                    if (orderId == null) {
                        viewModel.resolveNavigation(parsedPage.type to bundleOf("isFromDeepLink" to true))
                    } else {
                        viewModel.resolveNavigation(parsedPage.type to bundleOf("isFromDeepLink" to true, "orderId" to orderId, "openDetails" to true))
                            ?: viewModel.resolveNavigation(parsedPage.type to bundleOf("isFromDeepLink" to true))
                    }
                }
                PageType.ORDERS_PAY.value -> {
                    val orderId =
                        parsedPage.entities.orderId

                    if (orderId == null) {
                        viewModel.resolveNavigation(parsedPage.type to bundleOf("isFromDeepLink" to true))
                    } else {
                        // Payment also forwards the complete original url as paymentUrl, not the
                        // joined lookup key.
                        viewModel.resolveNavigation(parsedPage.type to bundleOf("isFromDeepLink" to true, "orderId" to orderId, "openPayment" to true, "paymentUrl" to passedUrl))
                            ?: viewModel.resolveNavigation(parsedPage.type to bundleOf("isFromDeepLink" to true))
                    }
                }
                PageType.PROFILE_ADDRESSES.value -> {
                    viewModel.resolveNavigation(parsedPage.type to bundleOf("isFromDeepLink" to true))
                }
                PageType.PROFILE_CASHBACK.value -> {
                    viewModel.resolveNavigation(parsedPage.type to bundleOf("isFromDeepLink" to true))
                }
                PageType.PROFILE_HISTORY_ORDERS.value -> {
                    viewModel.resolveNavigation(parsedPage.type to bundleOf("isFromDeepLink" to true))
                }
                PageType.PROFILE_HISTORY_ORDERS_INFO.value -> {
                    val orderId =
                        parsedPage.entities.orderId

                    // Uses the same id-then-fallback pattern as the active order info page.
                    if (orderId == null) {
                        viewModel.resolveNavigation(parsedPage.type to bundleOf("isFromDeepLink" to true))
                    } else {
                        viewModel.resolveNavigation(parsedPage.type to bundleOf("isFromDeepLink" to true, "orderId" to orderId, "openDetails" to true))
                            ?: viewModel.resolveNavigation(parsedPage.type to bundleOf("isFromDeepLink" to true))
                    }
                }
                PageType.CITY.value -> {
                    val cityId =
                        parsedPage.entities.cityId

                    // A missing city id, or a null result from the city navigation, falls back to
                    // the default navigation. Here the bundle key is the type string itself rather
                    // than a fixed name.
                    if (cityId == null)
                        viewModel.resolveNavigation()
                    else
                        viewModel.resolveNavigation(parsedPage.type to bundleOf(parsedPage.type to cityId))
                            ?: viewModel.resolveNavigation()
                }
                // For pages that need several ids, the list order fixes the bundle indices: 0 is
                // cityId, 1 is companyId, and 2 is the page-specific id. If any of them is null,
                // nothing is navigated and no fallback runs, so run returns without effect.
                PageType.COMPANY.value -> {
                    listOf(
                        parsedPage.entities.cityId,
                        parsedPage.entities.companyId
                    ).apply {
                        // only navigate if all values are present
                        if (this.none { it == null }) {
                            // filterNotNull only narrows the element type here, because the check
                            // above rules out nulls. It keeps the order that the indices rely on.
                            this.filterNotNull().run {
                                viewModel.resolveNavigation(
                                    parsedPage.type to
                                            bundleOf("companyId" to this[1], "cityId" to this[0])
                                )
                            }
                        }
                    }
                }
                // Example: cityId 3, companyId 8 and companyCategoryId 21 give a bundle of
                // companyId=8, cityId=3, companyCategoryId=21.
                PageType.COMPANY_CATEGORY.value -> {
                    listOf(
                        parsedPage.entities.cityId,
                        parsedPage.entities.companyId,
                        parsedPage.entities.companyCategoryId
                    ).apply {
                        // only navigate if all values are present
                        if (this.none { it == null }) {
                            this.filterNotNull().run {
                                viewModel.resolveNavigation(
                                    parsedPage.type to
                                            bundleOf(
                                                "companyId" to this[1],
                                                "cityId" to this[0],
                                                "companyCategoryId" to this[2]
                                            )
                                )
                            }
                        }
                    }
                }
                // Index 2 is the promotion id, sent as promotionId.
                PageType.COMPANY_PROMOTION.value -> {
                    listOf(
                        parsedPage.entities.cityId,
                        parsedPage.entities.companyId,
                        parsedPage.entities.promotionId
                    ).apply {
                        // only navigate if all values are present
                        if (this.none { it == null }) {
                            this.filterNotNull().run {
                                viewModel.resolveNavigation(
                                    parsedPage.type to
                                            bundleOf(
                                                "companyId" to this[1],
                                                "cityId" to this[0],
                                                "promotionId" to this[2]
                                            )
                                )
                            }
                        }
                    }
                }
                // Index 2 is the item id, sent as itemId.
                PageType.COMPANY_ITEM.value -> {
                    listOf(
                        parsedPage.entities.cityId,
                        parsedPage.entities.companyId,
                        parsedPage.entities.itemId
                    ).apply {
                        // only navigate if all values are present
                        if (this.none { it == null }) {
                            this.filterNotNull().run {
                                viewModel.resolveNavigation(
                                    parsedPage.type to
                                            bundleOf(
                                                "companyId" to this[1],
                                                "cityId" to this[0],
                                                "itemId" to this[2]
                                            )
                                )
                            }
                        }
                    }
                }
                // City categories send entities.cityCategoryId under the key categoryId, not
                // companyCategoryId.
                PageType.CITY_CATEGORY.value -> {
                    listOf(
                        parsedPage.entities.cityId,
                        parsedPage.entities.cityCategoryId
                    ).apply {
                        // only navigate if all values are present
                        if (this.none { it == null }) {
                            this.filterNotNull().run {
                                viewModel.resolveNavigation(
                                    parsedPage.type to
                                            bundleOf(
                                                "categoryId" to this[1],
                                                "cityId" to this[0]
                                            )
                                )
                            }
                        }
                    }
                }
                // Company info, reviews, delivery time and delivery price all send just companyId
                // and cityId under their own page type.
                PageType.COMPANY_INFO.value -> {
                    listOf(
                        parsedPage.entities.cityId,
                        parsedPage.entities.companyId
                    ).apply {
                        // only navigate if all values are present
                        if (this.none { it == null }) {
                            this.filterNotNull().run {
                                viewModel.resolveNavigation(
                                    parsedPage.type to
                                            bundleOf("companyId" to this[1], "cityId" to this[0])
                                )
                            }
                        }
                    }
                }
                PageType.COMPANY_REVIEWS.value -> {
                    listOf(
                        parsedPage.entities.cityId,
                        parsedPage.entities.companyId
                    ).apply {
                        // only navigate if all values are present
                        if (this.none { it == null }) {
                            this.filterNotNull().run {
                                viewModel.resolveNavigation(
                                    parsedPage.type to
                                            bundleOf("companyId" to this[1], "cityId" to this[0])
                                )
                            }
                        }
                    }
                }
                PageType.DELIVERY_TIME.value -> {
                    listOf(
                        parsedPage.entities.cityId,
                        parsedPage.entities.companyId
                    ).apply {
                        // only navigate if all values are present
                        if (this.none { it == null }) {
                            this.filterNotNull().run {
                                viewModel.resolveNavigation(
                                    parsedPage.type to
                                            bundleOf("companyId" to this[1], "cityId" to this[0])
                                )
                            }
                        }
                    }
                }
                PageType.DELIVERY_PRICE.value -> {
                    listOf(
                        parsedPage.entities.cityId,
                        parsedPage.entities.companyId
                    ).apply {
                        // only navigate if all values are present
                        if (this.none { it == null }) {
                            this.filterNotNull().run {
                                viewModel.resolveNavigation(
                                    parsedPage.type to
                                            bundleOf("companyId" to this[1], "cityId" to this[0])
                                )
                            }
                        }
                    }
                }
                else -> {
                    // Any type not matched above goes to the default navigation, the same call the
                    // main page uses.
                    viewModel.resolveNavigation()
                }
            }
        } catch (e: CancellationException) {
            // CancellationException is a subclass of Exception, so it must be caught first and
            // rethrown. Otherwise a cancelled scope would be reported as a failed link and the
            // cancellation would stop propagating.
            throw e
        } catch (e: Exception) {
            // The raw url is published, not the joined lookup key.
            viewModel.externalUrl.value = passedUrl
        }
    }
}
