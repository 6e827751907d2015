/*
 * A stand-in for the app's backend, for the tests and the start (README). It is not the real service: a small
 * HTTP server that answers every endpoint of live.dots.network.ApiService from an in-memory store, seeded from
 * stubs/backend/seed.json, and computes each answer from the request and the store; it serves the seed's pictures
 * (placeholders) from stubs/backend/images. The JSON names are the property names of the app's live.dots.dto classes.
 *
 * Tests: BackendServer.start(port) ... stop(); reset() reloads the seed; lastRequest(path), lastOrder and
 * smsCode(phone) show what the server received and sent; nextSmsCode fixes the code of the next SMS and
 * setOrderStatus moves an order on as the company would (the start's `status` action). Start alone:
 * main([port [pusherPort]]). It starts the Pusher stand-in (PusherServer) too, and publishes an online-paid order's
 * payment data on the order's channel.
 */
package live.dots.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.UUID
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random
import live.dots.BuildConfig

/**
 * Each HTTP exchange becomes a Request that is stored under its path in requests and routed under
 * this object's lock: the first route whose path pattern matches and whose method is the same
 * runs, no matching path gives 404 and a matching path with another method gives 405. An HttpError
 * answers with its own code and any other RuntimeException with 400. A known bearer token sets
 * sessionUserId, which stays set for later requests until logout or that user's deletion. prices()
 * feeds the price endpoints and createOrder, which reset also uses to replay the seed's orders.
 */
class BackendServer private constructor(port: Int, pusherPort: Int) {

    /** One request as the server received it: the path has no leading slash, the body is JSON or null. */
    class Request(val method: String, val path: String, val query: Map<String, String>, val body: JsonElement?)

    private class HttpError(val code: Int, message: String) : Exception(message)

    private class Call(val request: Request, val params: List<String>) {
        val body: JsonObject get() = request.body?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        operator fun get(index: Int) = params[index]
        fun query(name: String) = request.query[name]?.takeIf { it.isNotEmpty() }
    }

    /** One cart line priced from the store: the item, its count and the chosen modifiers with their counts. */
    private class Line(val item: JsonObject, val count: Int, val modifiers: List<Pair<JsonObject, Int>>) {
        val unitPrice = item.num("price")!! + modifiers.sumOf { (modifier, n) -> modifier.num("price")!! * n }
    }

    private class Prices(
        val lines: List<Line>, val basePrice: Double, val promoDiscount: Double, val promoCodeDiscount: Double,
        val packagePrice: Double, val deliveryPrice: Double, val tips: Double, val cashback: Double,
        val popups: List<Map<String, Any>>
    ) {
        val price = basePrice - promoDiscount - promoCodeDiscount
        /** The summary's first line, as the cart's total: the items after their promotions, with the packaging. */
        val check = basePrice - promoDiscount + packagePrice
        val baseTotal = basePrice + packagePrice + deliveryPrice + tips
        val total = price + packagePrice + deliveryPrice + tips - cashback
    }

    private val gson = Gson()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val pusher = PusherServer(pusherPort)
    private lateinit var db: JsonObject
    private val requests = HashMap<String, Request>()
    private val smsCodes = HashMap<String, String>()
    private val authTokens = HashMap<String, String>()
    private var sessionUserId: String? = null
    private var nextId = 1

    /** The code that the next SMS carries; a random one when null. */
    @Volatile var nextSmsCode: String? = null

    /** The last order created through POST orders, as stored. */
    @Volatile var lastOrder: JsonObject? = null
        private set

    @Synchronized fun lastRequest(path: String): Request? = requests[path.trim('/')]

    @Synchronized fun smsCode(phone: String): String? = smsCodes[digits(phone)]

    /** Moves an order (its id, or its number as the app shows it) on to [status], as the company does. */
    @Synchronized fun setOrderStatus(order: String, status: Int) =
        (table("orders").firstOrNull { it.str("number") == order } ?: order(order)).addProperty("status", status)

    @Synchronized fun reset() {
        db = JsonParser.parseString(File(SEED).readText()).asJsonObject
        requests.clear(); smsCodes.clear(); authTokens.clear()
        sessionUserId = null; nextId = 1; lastOrder = null
        table("userAddresses").forEach { locate(it) }
        // The seed's cashback is dated on the day the stand-in starts (at its time of day, before now), so its bonus is valid.
        table("users").flatMap { it.list("cashback") }
            .forEach { it.addProperty("completedTime", it.long("completedTime")!! + (now() - it.long("completedTime")!!) / 86400 * 86400) }
        table("items").forEach { it.addProperty("companyId", find("categories", it.str("companyCategoryId")).str("companyId")) }
        val seeded = table("orders")
        db.add("orders", JsonArray())
        seeded.forEach { createOrder(it.obj("orderFields")!!, it.str("userId"), it.int("status")!!, it.long("createTime")!!) }
    }

    fun stop() {
        http.stop(0)
        pusher.stop()
    }

    private fun serve(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val query = uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) }
        val text = exchange.requestBody.readBytes().decodeToString()
        val request = Request(exchange.requestMethod, decode(uri.rawPath).trim('/'), query,
            if (text.isBlank()) null else JsonParser.parseString(text))
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.substringAfter(' ')
        val (code, answer) = synchronized(this) {
            requests[request.path] = request
            bearer?.let { authTokens[it] }?.let { sessionUserId = it }
            try {
                200 to route(request)
            } catch (e: HttpError) {
                e.code to mapOf("message" to e.message)
            } catch (e: RuntimeException) {
                400 to mapOf("message" to e.toString())
            }
        }
        val bytes = if (answer == null || answer == Unit) ByteArray(0) else gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** The store's pictures (stubs/backend/images), served as a server's storage serves them. */
    private fun serveImage(exchange: HttpExchange) {
        val file = File(IMAGES, exchange.requestURI.path.substringAfterLast('/'))
        if (!file.isFile) return exchange.sendResponseHeaders(404, -1).also { exchange.close() }
        exchange.responseHeaders.add("Content-Type", "image/png")
        exchange.sendResponseHeaders(200, file.length())
        exchange.responseBody.use { it.write(file.readBytes()) }
    }

    /** A stored picture's path as the address the app loads it from (an empty one stays empty). */
    private fun imageUrl(path: String?) = if (path.isNullOrEmpty()) path else "http://127.0.0.1:${http.address.port}/$path"

    private fun route(request: Request): Any? {
        val matching = routes.mapNotNull { (key, handler) ->
            key.second.matchEntire(request.path)?.let { Triple(key.first, it.groupValues.drop(1), handler) }
        }
        val (_, params, handler) = matching.firstOrNull { it.first == request.method }
            ?: throw HttpError(if (matching.isEmpty()) 404 else 405, "${request.method} ${request.path}")
        return handler(Call(request, params))
    }

    private val routes: List<Pair<Pair<String, Regex>, (Call) -> Any?>> = listOf<Pair<String, (Call) -> Any?>>(
        // App and account
        "GET app/welcome-screen" to { _ -> account().obj("welcome") },
        "POST app-tokens" to { c ->
            val token = UUID.randomUUID().toString()
            db.getAsJsonArray("appTokens").add(c.body.with("token" to token, "userId" to sessionUserId))
            mapOf("id" to token)
        },
        "PATCH app-tokens/{appToken}/lang" to { c -> merge(find("appTokens", c[0], "token"), c.body); Unit },
        "GET accounts/{account}/start" to { c ->
            mapOf("settings" to settings(), "langs" to collection(langs(c.query("deviceLocale"))),
                "cityMonoCompanyId" to c.query("city")?.let { monoCompanyId(find("cities", it)) })
        },
        "GET accounts/{account}/settings" to { _ -> settings() },
        "GET accounts/{account}/ab-tests/active" to { _ ->
            collection(account().list("abTests").filter { it.bool("active") }.map { it.pick("id", "testKey") })
        },
        "GET accounts/{account}/media-notifications/active" to { c ->
            val now = now()
            collection(account().list("mediaNotifications").filter {
                it.long("startTime")!! <= now && now <= it.long("endTime")!! &&
                    (c.query("cityId") == null || it.str("cityId") in listOf(null, c.query("cityId"))) &&
                    (c.query("companyId") == null || it.str("companyId") in listOf(null, c.query("companyId")))
            }.map { it.without("cityId", "companyId").with("image" to imageUrl(it.str("image"))) })
        },
        "GET accounts/{account}/langs" to { c -> collection(langs(c.query("deviceLocale"))) },
        "GET accounts/{account}/integrations" to { _ -> account().obj("integrations") },
        "GET accounts/{account}/appearance/checkout" to { _ -> collection(account().list("checkoutAppearance")) },
        "GET accounts/{account}/start-screen/reverse-geocode" to { c ->
            val lat = c.query("latitude")!!.toDouble()
            val lng = c.query("longitude")!!.toDouble()
            val place = table("places").minByOrNull { distance(it, lat, lng) }!!
            val city = cityAt(lat, lng)
            mapOf("geocodedAddress" to place.pick("cityName", "street", "house").with("formattedName" to "${place.str("street")}, ${place.str("house")}",
                "position" to place.pick("latitude", "longitude")), "cityId" to city?.str("id"), "isCitySupported" to (city != null),
                "isInDeliveryZone" to (city != null && companiesOf(city).any { deliversTo(it, null, lat, lng) }),
                "cityMonoCompanyId" to city?.let { monoCompanyId(it) })
        },
        "GET pages/by-url" to { c -> page(c.query("url") ?: throw HttpError(422, "url is required")) },

        // Cities and companies
        "GET cities" to { _ ->
            collection(table("cities").map {
                it.pick("id", "name", "url", "status", "centerCoordinates", "mapZoomMobile", "mapCenterCoordinates")
            })
        },
        "GET cities/{city}" to { c -> find("cities", c[0]).without("polygon", "categories") },
        "GET cities/{city}/categories" to { c -> collection(find("cities", c[0]).list("categories")) },
        "GET cities/{cityId}/company-addresses" to { c ->
            val city = find("cities", c[0])
            mapOf("city" to city.pick("id", "mapZoomMobile", "mapCenterCoordinates", "polygon"),
                "companyAddresses" to companiesOf(city).flatMap { company ->
                    company.list("addresses").map {
                        mapOf("id" to it.str("id"), "companyId" to company.str("id"), "address" to it.str("title"),
                            "companyName" to company.str("name"), "companyLogo" to (company.str("logo") ?: ""),
                            "location" to it.obj("location"), "polygon" to it.list("polygon"), "polygonStandard" to true)
                    }
                })
        },
        "GET companies" to { c -> companyListing(c, byAddress = false) },
        "GET company-addresses" to { c -> companyListing(c, byAddress = true) },
        "GET companies/{company}" to { c -> companyDto(find("companies", c[0]), null) },
        "GET companies/{company}/addresses/{companyAddressId}" to { c ->
            val company = find("companies", c[0])
            companyDto(company, address(company, c[1]))
        },
        "POST companies/{company}/addresses/nearest" to { c ->
            val position = c.body.obj("position")
            val lat = position?.num("latitude")
            val lng = position?.num("longitude")
            val address = if (lat == null || lng == null) null else find("companies", c[0]).list("addresses")
                .filter { inside(lat, lng, it.list("polygon")) }.minByOrNull { distance(it.obj("location")!!, lat, lng) }
            mapOf("id" to (address ?: throw HttpError(404, "No address of the company delivers here")).str("id"))
        },
        "GET companies/{company}/categories" to { c ->
            collection(table("categories").filter { it.str("companyId") == c[0] }.map { it.without("companyId", "informer") })
        },
        "GET companies/{company}/reviews" to { c ->
            page(table("reviews").filter { it.str("companyId") == c[0] }.sortedByDescending { it.long("createdTime") }
                .map { it.without("companyId") }, c.query("offset")?.toInt() ?: 0)
        },
        "GET companies/{company}/items-by-categories" to { c ->
            val items = table("items").filter { it.str("companyId") == c[0] }
            mapOf("items" to table("categories").filter { it.str("companyId") == c[0] }.map { category ->
                category.without("companyId", "url", "image")
                    .with("items" to items.filter { it.str("companyCategoryId") == category.str("id") }.map { itemDto(it) })
            }, "hasNext" to false, "promotions" to promotionsOf(items), "modifierGroups" to groupsOf(items))
        },
        "GET companies/{company}/recommended-items" to { c ->
            val items = table("items").filter { it.str("companyId") == c[0] && it.bool("recommended") && it.bool("isAvailableToOrder") }
            mapOf("items" to items.map { itemDto(it) }, "promotions" to promotionsOf(items), "modifierGroups" to groupsOf(items))
        },
        "GET items/{item}" to { c ->
            val item = find("items", c[0])
            mapOf("item" to itemDto(item), "promotions" to promotionsOf(listOf(item)), "modifierGroups" to groupsOf(listOf(item)))
        },
        "GET companies/{company}/delivery-types" to { c -> deliveryTypes(find("companies", c[0]), null, c) },
        "GET companies/{company}/addresses/{companyAddressId}/delivery-types" to { c ->
            val company = find("companies", c[0])
            deliveryTypes(company, address(company, c[1]), c)
        },

        // Sign-in and user
        "POST app/auth/phone/verify" to { c ->
            val phone = phone(c.body)
            smsCodes[phone] = nextSmsCode ?: "%04d".format(Random.nextInt(10000))
            println("SMS to +$phone: your code is ${smsCodes[phone]}") // the log is the user's phone
            mapOf("verificationType" to "sms", "description" to "We sent a code by SMS to +$phone")
        },
        "POST app/auth/phone/confirm" to { c ->
            val phone = phone(c.body)
            if (c.body.str("code").isNullOrEmpty() || smsCodes[phone] != c.body.str("code")) throw HttpError(422, "Wrong code")
            smsCodes.remove(phone)
            val user = table("users").firstOrNull { it.str("phone") == phone } ?: JsonObject().with(
                "id" to "user-${nextId++}", "phone" to phone, "name" to "", "favorites" to mapOf("companies" to listOf<String>(), "items" to listOf<String>()),
                "cashback" to listOf<Any>(), "referralCode" to "REF$phone".takeLast(8), "referredUsersCount" to 0
            ).also { db.getAsJsonArray("users").add(it) }
            listOf("generalConsent", "personalDataUsageConsent", "thirdPartyDataUsageConsent", "marketingDataUsageConsent")
                .forEach { key -> c.body.get(key)?.let { user.add(key, it) } }
            val token = UUID.randomUUID().toString()
            authTokens[token] = user.str("id")!!
            sessionUserId = user.str("id")
            mapOf("authToken" to token, "userId" to user.str("id"), "userInfo" to userInfo(user))
        },
        "POST app/auth/logout" to { _ -> authTokens.values.removeAll { it == sessionUserId }; sessionUserId = null; Unit },
        "GET users/{user}" to { c -> userInfo(find("users", c[0])) },
        "DELETE users/{userId}" to { c ->
            db.getAsJsonArray("users").remove(find("users", c[0]))
            db.getAsJsonArray("userAddresses").removeAll { it.asJsonObject.str("userId") == c[0] }
            if (sessionUserId == c[0]) sessionUserId = null
            Unit
        },
        "PATCH users/{userId}/profile" to { c -> merge(find("users", c[0]), c.body.pick("name", "note", "dob")); Unit },
        "PATCH users/{id}/city" to { c -> find("users", c[0]).addProperty("cityId", find("cities", c.body.str("city")).str("id")); Unit },
        "GET users/{user}/state" to { c ->
            find("users", c[0])
            mapOf("unreadNotificationsCount" to table("notifications").count { it.str("userId") == c[0] && !it.bool("isRead") },
                "actualOrdersCount" to table("orders").count { it.str("userId") == c[0] && isActive(it) })
        },
        "GET users/{user}/favorites" to { c -> find("users", c[0]).obj("favorites") },
        "POST users/{user}/favorites/companies" to { c -> favorite(c[0], "companies", find("companies", c.body.str("company")), true) },
        "DELETE users/{user}/favorites/companies/{company}" to { c -> favorite(c[0], "companies", find("companies", c[1]), false) },
        "POST users/{user}/favorites/items" to { c -> favorite(c[0], "items", find("items", c.body.str("item")), true) },
        "DELETE users/{user}/favorites/items/{item}" to { c -> favorite(c[0], "items", find("items", c[1]), false) },
        "GET notifications/{appToken}" to { c ->
            val userId = c.query("userId")
            val appTokenUser = table("appTokens").firstOrNull { it.str("token") == c[0] }?.str("userId")
            page(table("notifications").filter { it.str("userId") == (userId ?: appTokenUser ?: "") }
                .sortedByDescending { it.long("sentAt") }.map { it.without("userId") }, c.query("offset")?.toInt() ?: 0)
                // The ones the list has loaded are read from now on (the list still shows them as they were).
                .also { loaded -> (loaded["items"] as List<*>).forEach { find("notifications", (it as JsonObject).str("id")).addProperty("isRead", true) } }
        },
        "GET users/{user}/referral-code" to { c -> referral(find("users", c[0])) },
        "GET users/{user}/cashback-info" to { c ->
            val user = find("users", c[0])
            val transactions = user.list("cashback").sortedByDescending { it.long("completedTime") }
            mapOf("availableBalance" to transactions.sumOf { it.num("amount")!! }, "infoText" to account().str("cashbackInfoText"),
                "rateText" to "${account().int("cashbackPercent")}%", "transactions" to transactions,
                "minCashbackAmount" to settings().num("minCashbackChargeAmount"),
                "cashbackExpirationTime" to transactions.firstOrNull()?.let { it.long("completedTime")!! + 86400L * settings().int("cashbackExpirationInterval")!! },
                "cashbackUserCardQRCodeData" to user.str("phone"), "cashbackUserCardDisplayName" to user.str("name"))
        },

        // Addresses
        "GET users/{user}/addresses/by-city/{city}" to { c ->
            collection(table("userAddresses").filter { it.str("userId") == c[0] && it.str("cityId") == c[1] }.map { addressDto(it) })
        },
        "POST user-addresses" to { c ->
            val address = locate(c.body.deepCopy()).with("id" to "ua-${nextId++}", "userId" to (c.body.str("userId") ?: sessionUserId))
            db.getAsJsonArray("userAddresses").add(address)
            addressDto(address)
        },
        "PATCH user-addresses/{userAddress}" to { c -> locate(merge(find("userAddresses", c[0]), c.body)); Unit },
        "DELETE user-addresses/{userAddress}" to { c -> db.getAsJsonArray("userAddresses").remove(find("userAddresses", c[0])); Unit },
        "POST user-addresses/validate" to { c -> addressDto(locate(c.body.deepCopy())) },

        // Cart, checkout and orders
        "POST cart/info" to { c ->
            val company = find("companies", c.body.str("companyId") ?: c.body.str("company"))
            val missing = lines(c.body.getAsJsonArray("items") ?: c.body.getAsJsonArray("cartItems"))
                .filter { !it.item.bool("isAvailableToOrder") || it.item.str("companyId") != company.str("id") }
            mapOf("minPriceForFreeDelivery" to company.num("freeDeliveryFrom"),
                "cartMessagesPopup" to if (missing.isEmpty()) null
                else mapOf("title" to "Some items can't be ordered", "messages" to missing.map { "${it.item.str("name")} is not available" }))
        },
        "GET cart/checkout" to { c -> checkoutInfo(find("companies", c.query("company")), c.query("companyAddressId")) },
        "POST cart/timings/resolve" to { c ->
            val company = find("companies", orderFields(c).str("companyId"))
            val prepare = company.int("prepareMinutes")!!
            val delivery = prepare + company.int("deliveryMinutes")!!
            mapOf("madeInTime" to prepare.toDouble(), "deliveryTime" to delivery.toDouble(),
                "checkoutDeliveryTimeInformer" to informer("Delivery in about $delivery min"),
                "checkoutNonDeliveryTimeInformer" to informer("Ready for pick-up in about $prepare min"))
        },
        "POST cart/prices/resolve" to { c -> pricesDto(prices(orderFields(c), validate = false)) },
        "POST cart/prices/validate" to { c -> pricesDto(prices(orderFields(c), validate = true)) },
        "POST orders" to { c ->
            val fields = orderFields(c)
            val order = createOrder(fields, orderUser(fields), 1, now())
            lastOrder = order
            mapOf("id" to order.str("id"))
        },
        "GET users/{user_id}/orders/active" to { c ->
            collection(ordersOf(c[0]).filter { isActive(it) }.map { activeOrderDto(it) })
        },
        "GET users/{user_id}/orders/history" to { c ->
            collection(ordersOf(c[0]).filter { !isActive(it) }.map {
                mapOf("id" to it.str("id"), "title" to "Order #${it.str("number")}", "status" to it.int("status"),
                    "createTime" to it.long("createTime"), "companyName" to find("companies", it.str("companyId")).str("name"))
            })
        },
        "GET orders/{order}" to { c -> orderDetail(order(c[0])) },
        "GET orders/{orderId}/online-payment-data" to { c ->
            val order = order(c[0])
            mapOf("id" to order.str("id"), "status" to order.int("status"), "onlinePayment" to onlinePayment(order))
        },
        "GET orders/{order}/repeat-cart-data" to { c -> repeatCart(order(c[0])) },
        "GET orders/{order}/courier-data" to { c -> mapOf("data" to courierRoute(order(c[0]))) },
        "PATCH orders/{order}/decline" to { c ->
            val order = order(c[0])
            if (order.int("status")!! > 2) throw HttpError(422, "The order can't be cancelled now")
            order.addProperty("status", 8)
            val cashback = order.obj("prices")!!.num("paidByCashbackAmount")!!
            table("users").firstOrNull { it.str("id") == order.str("userId") }?.takeIf { cashback > 0 }?.getAsJsonArray("cashback")
                ?.add(JsonObject().with("note" to "Order #${order.str("number")} cancelled", "amount" to cashback,
                    "orderId" to order.str("id"), "completedTime" to now(), "type" to 1))
            Unit
        },
        "POST orders/{orderId}/reviews" to { c ->
            val order = order(c[0])
            if (order.int("status") !in 6..7 || order.obj("review") != null) throw HttpError(422, "The order can't be reviewed")
            val review = c.body.with("id" to "review-${nextId++}")
            order.add("review", review)
            val company = ratings(review, "company")
            db.getAsJsonArray("reviews").add(JsonObject().with("id" to review.str("id"), "companyId" to order.str("companyId"),
                "userName" to order.obj("user")!!.str("name"), "rating" to company.int("rating"),
                "message" to company.str("message"), "createdTime" to now()))
            Unit
        },
        "PATCH orders/{order}/reviews/{review}" to { c ->
            val review = order(c[0]).obj("review")?.takeIf { it.str("id") == c[1] } ?: throw HttpError(404, "review ${c[1]}")
            merge(review, c.body)
            val company = ratings(review, "company")
            merge(find("reviews", c[1]), JsonObject().with("rating" to company.int("rating"), "message" to company.str("message")))
            Unit
        },
    ).map { (key, handler) ->
        val (method, path) = key.split(' ')
        (method to Regex(path.replace(Regex("\\{[^}]+}"), "([^/]+)"))) to handler
    }

    init {
        reset()
        http.createContext("/") { serve(it) }
        http.createContext("/images/") { serveImage(it) }
        http.start()
        // The payment provider's answer to an online-paid order, published on the order's channel (Pusher) once
        // the app listens there: this stand-in's provider answers at once.
        pusher.onSubscribe = { channel -> paymentData(channel)?.let { pusher.publish(channel, "online-payment", it) } }
        pusher.start()
    }

    // Store

    private fun account() = db.obj("account")!!
    private fun settings() = account().obj("settings")!!.with("monoCityId" to table("cities").singleOrNull()?.str("id"))
    private fun table(name: String) = db.list(name)
    private fun find(table: String, id: String?, key: String = "id") =
        table(table).firstOrNull { it.str(key) == id } ?: throw HttpError(404, "No $table $id")
    private fun order(id: String) = find("orders", id)
    private fun merge(target: JsonObject, changes: JsonObject) = target.apply { changes.entrySet().forEach { (k, v) -> add(k, v) } }
    private fun now() = Instant.now().epochSecond
    private fun digits(phone: String) = phone.filter { it.isDigit() }
    private fun phone(body: JsonObject): String {
        val phone = digits(body.str("phone") ?: "")
        if (phone.length < settings().int("minPhoneDigitsCount")!!) throw HttpError(422, "Enter the whole phone number")
        return phone
    }

    private fun collection(items: List<Any?>, hasNext: Boolean = false) = mapOf("items" to items, "hasNext" to hasNext)
    private fun page(items: List<Any?>, offset: Int, limit: Int = 10) =
        collection(items.drop(offset).take(limit), items.size > offset + limit)
    private fun informer(text: String) = mapOf("text" to text, "enabled" to true)

    private fun langs(deviceLocale: String?): List<JsonObject> {
        val langs = account().list("langs")
        val current = langs.firstOrNull { deviceLocale?.startsWith(it.str("code")!!) == true } ?: langs.first { it.bool("isMain") }
        return langs.map { it.with("isCurrent" to (it === current)) }
    }

    /** A deep link's page: [lang/]city[/company[/category or item]], or a profile page. */
    private fun page(url: String): Map<String, Any?> {
        val parts = url.substringAfter("://").let { if ("://" in url) it.substringAfter('/') else it }
            .split('/').filter { it.isNotEmpty() }.toMutableList()
        val lang = account().list("langs").firstOrNull { it.str("code") == parts.firstOrNull() }?.str("code")
        if (lang != null) parts.removeAt(0)
        val entities = mutableMapOf<String, String?>()
        val type = when {
            parts.isEmpty() -> "main"
            parts[0] == "profile" -> listOf("profile", *parts.drop(1).toTypedArray()).joinToString("-")
            else -> {
                val city = table("cities").firstOrNull { it.str("url") == parts[0] } ?: throw HttpError(404, "No page $url")
                entities["cityId"] = city.str("id")
                val company = parts.getOrNull(1)?.let { part -> companiesOf(city).firstOrNull { it.str("url") == part } }
                company?.let { entities["companyId"] = it.str("id") }
                val category = parts.getOrNull(2)?.let { part -> table("categories").firstOrNull { it.str("companyId") == company?.str("id") && it.str("url") == part } }
                val item = parts.getOrNull(2)?.let { part -> table("items").firstOrNull { it.str("companyId") == company?.str("id") && it.str("url") == part } }
                category?.let { entities["companyCategoryId"] = it.str("id") }
                item?.let { entities["itemId"] = it.str("id") }
                when {
                    parts.size == 1 -> "city"
                    company == null -> city.list("categories").firstOrNull { it.str("id") == parts[1] }
                        ?.let { entities["cityCategoryId"] = it.str("id"); "city-category" } ?: throw HttpError(404, "No page $url")
                    parts.size == 2 -> "company"
                    item != null -> "company-item"
                    category != null -> "company-category"
                    else -> throw HttpError(404, "No page $url")
                }
            }
        }
        return mapOf("url" to url, "type" to type, "lang" to (lang ?: langs(null).first { it.bool("isCurrent") }.str("code")),
            "entities" to entities)
    }

    // Geography

    private fun inside(lat: Double, lng: Double, polygon: List<JsonObject>): Boolean {
        var inside = false
        for (i in polygon.indices) {
            val a = polygon[i]
            val b = polygon[(i + polygon.size - 1) % polygon.size]
            val (aLat, aLng, bLat, bLng) = listOf(a.num("latitude")!!, a.num("longitude")!!, b.num("latitude")!!, b.num("longitude")!!)
            if ((aLng > lng) != (bLng > lng) && lat < (bLat - aLat) * (lng - aLng) / (bLng - aLng) + aLat) inside = !inside
        }
        return inside
    }
    private fun distance(point: JsonObject, lat: Double, lng: Double) =
        Math.hypot(point.num("latitude")!! - lat, (point.num("longitude")!! - lng) * Math.cos(Math.toRadians(lat)))
    private fun cityAt(lat: Double, lng: Double) = table("cities").firstOrNull { inside(lat, lng, it.list("polygon")) }
    private fun position(o: JsonObject): Pair<Double, Double>? {
        val p = o.obj("position") ?: o
        return p.num("latitude")?.let { lat -> p.num("longitude")?.let { lat to it } }
    }

    /** The company's addresses (or the one given) whose delivery zone holds the point. */
    private fun deliversTo(company: JsonObject, address: JsonObject?, lat: Double, lng: Double) =
        (address?.let { listOf(it) } ?: company.list("addresses")).any { inside(lat, lng, it.list("polygon")) }

    private fun locate(address: JsonObject): JsonObject {
        // An address typed without a position is looked up among the known places by street and house.
        val place = table("places").firstOrNull { it.str("street").equals(address.str("street"), true) && it.str("house") == address.str("house") }
        val (lat, lng) = position(address) ?: place?.let { position(it) } ?: return address.with("inCityPolygon" to false)
        val city = cityAt(lat, lng)
        return merge(address, JsonObject().with("position" to mapOf("latitude" to lat, "longitude" to lng),
            "cityId" to (city?.str("id") ?: address.str("cityId")), "cityName" to (city?.str("name") ?: address.str("cityName")),
            "inCityPolygon" to (city != null)))
    }
    private fun addressDto(a: JsonObject) =
        a.pick("id", "type", "cityId", "cityName", "street", "house", "flat", "stage", "note", "title", "position", "inCityPolygon")

    // Companies and menus

    private fun companiesOf(city: JsonObject) = table("companies").filter { it.str("cityId") == city.str("id") }
    private fun monoCompanyId(city: JsonObject) = companiesOf(city).singleOrNull()?.str("id")
    private fun address(company: JsonObject, id: String) =
        company.list("addresses").firstOrNull { it.str("id") == id } ?: throw HttpError(404, "No company address $id")

    /** Each day's hours: `start` and `end` in the city's time, `startTime` and `endTime` as seconds of the day in UTC (today's offset). */
    private fun schedule(company: JsonObject): List<Map<String, Any>> {
        val (opens, closes) = listOf("opens", "closes").map { LocalTime.parse(company.str(it)) }
        val zone = ZoneId.of(find("cities", company.str("cityId")).str("timezone"))
        fun utc(time: LocalTime) = time.atDate(LocalDate.now(zone)).atZone(zone).withZoneSameInstant(ZoneOffset.UTC).toLocalTime().toSecondOfDay().toLong()
        return (0..6).map {
            mapOf("id" to it, "start" to opens.toString(), "startTime" to utc(opens),
                "end" to closes.toString(), "endTime" to utc(closes), "isActive" to true)
        }
    }
    private fun currency(company: JsonObject) = find("cities", company.str("cityId")).obj("currency")!!.str("formatted")
    private fun deliveryPriceText(company: JsonObject): String {
        val delivery = company.list("deliveryTypes").firstOrNull { it.int("type") == 0 } ?: return "Pick-up only"
        val free = company.num("freeDeliveryFrom")?.let { ", free from ${it.toInt()} ${currency(company)}" } ?: ""
        return "${delivery.num("price")!!.toInt()} ${currency(company)}$free"
    }

    private fun companyListing(c: Call, byAddress: Boolean): Map<String, Any> {
        val lat = c.query("latitude")?.toDouble()
        val lng = c.query("longitude")?.toDouble()
        val type = c.query("deliveryType")?.toInt()
        val rows = table("companies")
            .flatMap { company -> if (byAddress) company.list("addresses").map { company to it } else listOf(company to null) }
            .filter { (company, _) -> c.query("cityId")?.let { it == company.str("cityId") } ?: true }
            .filter { (company, _) -> type == null || company.list("deliveryTypes").any { it.int("type") == type } }
            .filter { (company, address) -> lat == null || lng == null || deliversTo(company, address, lat, lng) }
        return collection(rows.map { (company, address) ->
            mapOf("id" to (address?.str("id") ?: company.str("id")), "companyId" to address?.let { company.str("id") },
                "name" to company.str("name"), "companyName" to company.str("name"), "address" to address?.str("title"),
                "image" to company.str("logo"), "cover" to company.str("cover"), "rating" to company.num("rating"),
                "companyStatus" to company.int("status"), "status" to company.int("status"),
                "deliveryTimeText" to "${company.int("prepareMinutes")!! + company.int("deliveryMinutes")!!} min",
                "deliveryPriceText" to deliveryPriceText(company), "promoLabelText" to company.str("promoLabelText"),
                "availableDeliveryTypes" to company.list("deliveryTypes").map { it.int("type") },
                "availablePaymentTypes" to company.list("paymentTypes"),
                "specializedCityCategoryIds" to company.strings("specializedCityCategoryIds"), "schedule" to schedule(company),
                "cityUrl" to find("cities", company.str("cityId")).str("url"), "companyUrl" to company.str("url"),
                "url" to company.str("url"), "orderMinimumAmountSettings" to company.obj("orderMinimumAmountSettings"))
        })
    }

    private fun companyDto(company: JsonObject, address: JsonObject?): JsonObject {
        val minutes = company.int("prepareMinutes")!! + company.int("deliveryMinutes")!!
        val dto = company.without("cityId", "opens", "closes", "prepareMinutes", "deliveryMinutes", "specializedCityCategoryIds",
            "promoLabelText", "freeDeliveryFrom", "cover").with(
            "reviewsCount" to table("reviews").count { it.str("companyId") == company.str("id") },
            "schedule" to schedule(company),
            "deliveryTime" to mapOf("title" to "Delivery time", "label" to "$minutes min", "description" to "Cooking and delivery take about $minutes min"),
            "delivery" to mapOf("title" to "Delivery", "label" to deliveryPriceText(company), "description" to deliveryPriceText(company)))
        if (address == null) return dto
        val (lat, lng) = position(address.obj("location")!!)!!
        return dto.with("id" to address.str("id"), "companyId" to company.str("id"), "companyName" to company.str("name"),
            "address" to address.str("title"), "latitude" to lat, "longitude" to lng, "polygon" to address.list("polygon"))
    }

    private fun itemDto(item: JsonObject) = item.without("companyId", "recommended")
    private fun promotionsOf(items: List<JsonObject>): List<JsonObject> {
        val ids = items.flatMap { it.strings("promotionsIds") }.toSet()
        return table("itemPromotions").filter { it.str("id") in ids }
    }
    private fun groupsOf(items: List<JsonObject>): List<JsonObject> {
        val ids = items.flatMap { it.strings("modifierGroupsIds") }.toSet()
        return table("modifierGroups").filter { it.str("id") in ids }
    }
    private fun modifier(id: String?) = table("modifierGroups").flatMap { it.list("modifiers") }.firstOrNull { it.str("id") == id }
        ?: throw HttpError(404, "No modifier $id")
    private fun modifierGroupsChosen(line: Line) = table("modifierGroups").mapNotNull { group ->
        val chosen = line.modifiers.filter { (m, _) -> group.list("modifiers").any { it.str("id") == m.str("id") } }
        if (chosen.isEmpty()) null else group.with("modifiers" to chosen.map { (m, n) -> m.with("count" to n, "isSelected" to true) })
    }

    private fun deliveryTypes(company: JsonObject, address: JsonObject?, c: Call): Map<String, Any> {
        val lat = c.query("latitude")?.toDouble()
        val lng = c.query("longitude")?.toDouble()
        return collection(company.list("deliveryTypes").filter {
            it.int("type")!! > 1 || lat == null || lng == null || deliversTo(company, address, lat, lng)
        })
    }

    // Checkout

    private fun orderFields(c: Call): JsonObject =
        c.body.get("orderFields")?.takeIf { !it.isJsonNull }?.let { JsonParser.parseString(it.asString).asJsonObject }
            ?: throw HttpError(422, "orderFields is required")

    /** Cart lines from the app's cart items (CartItem or OrderItem with a cartItem), priced from the store. */
    private fun lines(cart: JsonArray?): List<Line> = (cart ?: JsonArray()).map { element ->
        val entry = element.asJsonObject
        val cartItem = entry.obj("cartItem") ?: entry
        val item = find("items", cartItem.obj("item")?.str("id") ?: cartItem.str("itemId") ?: cartItem.str("id"))
        val chosen = cartItem.list("modifiers").ifEmpty {
            entry.list("modifierGroups").flatMap { group -> group.list("modifiers").map { it.obj("modifier") ?: it } }
        }
        Line(item, entry.int("count") ?: cartItem.int("count") ?: 1,
            chosen.map { modifier(it.str("id")) to (it.int("count") ?: 1) }.filter { it.second > 0 })
    }

    private fun balance(userId: String?) =
        table("users").firstOrNull { it.str("id") == userId }?.list("cashback")?.sumOf { it.num("amount")!! } ?: 0.0

    /** The signed-in user, else the user with the order's phone number. */
    private fun orderUser(fields: JsonObject) =
        sessionUserId ?: table("users").firstOrNull { it.str("phone") == digits(fields.str("phoneNumber") ?: "") }?.str("id")

    private fun prices(fields: JsonObject, validate: Boolean, userId: String? = orderUser(fields)): Prices {
        val company = find("companies", fields.str("companyId"))
        val lines = lines(fields.getAsJsonArray("cartItems"))
        val base = lines.sumOf { it.unitPrice * it.count }
        val promotions = table("itemPromotions")
        val promoDiscount = lines.sumOf { line ->
            line.item.strings("promotionsIds").mapNotNull { id -> promotions.firstOrNull { it.str("id") == id } }
                .filter { it.str("discountType") == "percent" && base >= it.num("minAmount")!! }
                .sumOf { (if (it.bool("applicableOnModifiers")) line.unitPrice else line.item.num("price")!!) * line.count * it.num("discount")!! / 100 }
        }
        val code = account().list("promoCodes").firstOrNull { it.str("code").equals(fields.str("promocode"), ignoreCase = true) }
        val codeDiscount = code?.let { (base - promoDiscount) * it.num("percent")!! / 100 } ?: 0.0
        // Packaging as the cart counts it: each item's boxes, and the company's boxes that hold them.
        val boxes = lines.filter { (it.item.int("maxCountPositionsInPackage") ?: 0) > 0 }
            .map { it to ceil(it.count.toDouble() / it.item.int("maxCountPositionsInPackage")!!) }
        val perBox = company.int("maxCountInPackage") ?: 0
        val companyBoxes = if (boxes.isEmpty()) 0.0 else if (perBox == 0) 1.0 else ceil(boxes.sumOf { it.second } / perBox)
        val packagePrice = if (!company.bool("payForBox")) 0.0
            else boxes.sumOf { (line, n) -> n * line.item.num("packagePrice")!! } + companyBoxes * company.num("packagePrice")!!
        val deliveryType = company.list("deliveryTypes").firstOrNull { it.int("type") == fields.int("deliveryType") }
        // Free delivery by the cart's hint: the price after promotions, else the full price with its packaging.
        val free = company.num("freeDeliveryFrom")?.let { (if (promoDiscount > 0) base - promoDiscount else base + packagePrice) >= it } ?: false
        val delivery = if (free) 0.0 else deliveryType?.num("price") ?: 0.0
        val tips = fields.num("tipsAmount") ?: 0.0
        val cashback = min(fields.num("paidByCashbackAmount") ?: 0.0, balance(userId))
        val popups = mutableListOf<Map<String, Any>>()
        if (validate) {
            lines.filter { !it.item.bool("isAvailableToOrder") || it.item.str("companyId") != company.str("id") }.forEach {
                popups += popup("Item unavailable", "${it.item.str("name")} can't be ordered now")
            }
            if (deliveryType == null) popups += popup("Delivery type", "The company doesn't offer this way of getting the order")
            company.obj("orderMinimumAmountSettings")?.takeIf { it.bool("enabled") && base < it.num("amount")!! }?.let {
                popups += popup("Minimum order", "The minimum order is ${it.int("amount")} ${currency(company)}")
            }
            if (fields.str("promocode").orEmpty().isNotEmpty() && code == null) popups += popup("Promo code", "The promo code is not valid", "promo-code")
        }
        return Prices(lines, base, promoDiscount, codeDiscount, packagePrice, delivery, tips, cashback, popups)
    }
    private fun popup(title: String, message: String, type: String = "general") =
        mapOf("acceptButtonShow" to false, "title" to title, "message" to message, "type" to type)

    // The checkout's summary: the check, the promo code's discount (the items' promotions are in the check), the rest.
    private fun pricesDto(p: Prices) = mapOf("price" to p.check, "basePrice" to p.basePrice, "deliveryPrice" to p.deliveryPrice,
        "totalPrice" to p.total, "baseTotalPrice" to p.baseTotal, "paidByCashbackAmount" to p.cashback,
        "totalPromoDiscountsAmount" to p.promoCodeDiscount, "promoCodeApplied" to (p.promoCodeDiscount > 0),
        "popups" to p.popups, "tipsAmount" to p.tips)

    /** Order times from now to closing, each 30 minutes, today and tomorrow, in the city's time zone. */
    private fun times(company: JsonObject, leadMinutes: Int): List<Pair<Long, List<Long>>> {
        val zone = ZoneId.of(find("cities", company.str("cityId")).str("timezone"))
        val earliest = now() + leadMinutes * 60L
        return (0L..1L).map { day ->
            val date = LocalDate.now(zone).plusDays(day)
            val opens = date.atTime(LocalTime.parse(company.str("opens"))).atZone(zone).toEpochSecond()
            val closes = date.atTime(LocalTime.parse(company.str("closes"))).atZone(zone).toEpochSecond()
            date.atStartOfDay(zone).toEpochSecond() to (opens..closes step 1800L).filter { it >= earliest }
        }
    }

    private fun checkoutInfo(company: JsonObject, companyAddressId: String?): Map<String, Any?> {
        val types = company.list("deliveryTypes").map { it.int("type") }
        val addresses = company.list("addresses").filter { companyAddressId.isNullOrEmpty() || it.str("id") == companyAddressId }
            .map { mapOf("id" to it.str("id"), "address" to it.str("title")) }
        val prepare = company.int("prepareMinutes")!!
        val delivery = times(company, prepare + company.int("deliveryMinutes")!!)
        val user = table("users").firstOrNull { it.str("id") == sessionUserId }
        return mapOf(
            "nonDeliveryCompanyAddressesData" to listOf("pickUpAddresses", "bookingAddresses", "innerDeliveryAddresses", "innerDeliveryToRoomAddresses")
                .mapIndexed { i, key -> key to if (i + 2 in types) addresses else listOf() }.toMap(),
            "timeForGetting" to mapOf("deliveryTime" to delivery.map { (date, times) -> mapOf("date" to date, "times" to times) },
                "nonDeliveryTime" to times(company, prepare).map { (date, times) -> mapOf("date" to date, "times" to times) }),
            "paymentTypes" to company.list("paymentTypes"),
            "userAddresses" to table("userAddresses").filter { it.str("userId") == user?.str("id") && it.str("cityId") == company.str("cityId") }.map { addressDto(it) },
            "deliveryTypes" to company.list("deliveryTypes"),
            "deliveryTimeTypes" to account().list("deliveryTimeTypes"),
            "userAvailableCashbackBalance" to balance(user?.str("id")),
            "cashbackInfoText" to account().str("cashbackInfoText"),
            "phoneMask" to settings().str("phoneMask"), "phoneDigitsCount" to settings().int("phoneDigitsCount"),
            "minPhoneDigitsCount" to settings().int("minPhoneDigitsCount"), "gdpr" to settings().obj("gdpr"),
            "tipsSettings" to account().obj("tipsSettings"),
            "deliverySchedule" to delivery.map { (date, times) -> mapOf("date" to date, "times" to times.zipWithNext { a, b -> mapOf("start" to a, "end" to b) }) },
            "paymentsByDeliveryTypes" to mapOf("customDeliveryTypes" to false))
    }

    // Orders

    private fun createOrder(fields: JsonObject, userId: String?, status: Int, created: Long): JsonObject {
        val prices = prices(fields, validate = true, userId = userId)
        if (prices.popups.isNotEmpty()) throw HttpError(422, prices.popups.first()["message"] as String)
        val company = find("companies", fields.str("companyId"))
        val number = (1000 + table("orders").size + 1).toString()
        val id = "order-${nextId++}"
        val order = JsonObject().with("id" to id, "number" to number, "userId" to userId, "companyId" to company.str("id"),
            "companyAddressId" to (fields.str("companyAddressId") ?: company.list("addresses").firstOrNull()?.str("id")),
            "cityId" to company.str("cityId"), "status" to status, "createTime" to created, "fields" to fields,
            "user" to mapOf("name" to fields.str("username"), "phone" to fields.str("phoneNumber"), "wishes" to fields.str("comment"),
                "peopleCount" to fields.int("peopleQty")),
            "lines" to prices.lines.map { line ->
                mapOf("id" to line.item.str("id"), "count" to line.count, "name" to line.item.str("name"),
                    "price" to line.item.num("price"), "modifierGroups" to modifierGroupsChosen(line),
                    "modifiers" to line.modifiers.map { (m, n) -> mapOf("id" to m.str("id"), "count" to n) })
            },
            "prices" to mapOf("itemsPrice" to prices.basePrice, "packagePrice" to prices.packagePrice, "deliveryPrice" to prices.deliveryPrice,
                "paidByCashbackAmount" to prices.cashback,
                "receivingCashbackAmount" to prices.price * account().int("cashbackPercent")!! / 100,
                "checkPrice" to prices.check, "fullPrice" to prices.total, "promoCodeDiscountAmount" to prices.promoCodeDiscount,
                "tipsAmount" to prices.tips, "basePrice" to (prices.basePrice + prices.packagePrice).takeIf { prices.promoDiscount > 0 }))
        db.getAsJsonArray("orders").add(order)
        val user = table("users").firstOrNull { it.str("id") == userId }
        if (user != null && prices.cashback > 0) user.getAsJsonArray("cashback").add(JsonObject().with("note" to "Order #$number",
            "amount" to -prices.cashback, "orderId" to id, "completedTime" to created, "type" to 2))
        if (user != null && status == 1) db.getAsJsonArray("notifications").add(JsonObject().with("id" to "nt-${nextId++}",
            "userId" to userId, "title" to "Order #$number", "text" to "${company.str("name")} has received your order",
            "sentAt" to created, "isRead" to false, "linkData" to mapOf("title" to "Active orders", "url" to "profile/active-orders"),
            "pushNotificationActionData" to mapOf("params" to mapOf("orderId" to id))))
        return order
    }

    private fun ordersOf(userId: String) = table("orders").filter { it.str("userId") == userId }.sortedByDescending { it.long("createTime") }
    private fun isActive(order: JsonObject) = order.int("status")!! < 7
    private fun minutes(order: JsonObject): Int {
        val company = find("companies", order.str("companyId"))
        val delivering = order.obj("fields")!!.int("deliveryType")!! <= 1
        return company.int("prepareMinutes")!! + if (delivering) company.int("deliveryMinutes")!! else 0
    }

    private fun onlinePayment(order: JsonObject): Map<String, Any?>? {
        if (order.obj("fields")!!.int("paymentType") != 2 || order.int("status")!! >= 7) return null
        // The payment's amounts are in hundredths, as payment providers take them.
        val total = order.obj("prices")!!.num("fullPrice")!! * 100
        return mapOf("merchantId" to 1, "orderPrice" to total, "totalPrice" to total, "token" to "pay-${order.str("id")}",
            "feeAmount" to 0.0,
            "provider" to mapOf("type" to "fondy", "data" to mapOf("paymentPlatformSettings" to mapOf(
                "onlinePaymentIntegrationTypeWeb" to "web", "onlinePaymentIntegrationTypeIOS" to "web",
                "onlinePaymentIntegrationTypeAndroid" to "web"))))
    }

    @Synchronized private fun paymentData(orderId: String) =
        table("orders").firstOrNull { it.str("id") == orderId }?.let { onlinePayment(it) }?.let { gson.toJson(it) }

    private fun activeOrderDto(order: JsonObject): Map<String, Any?> {
        val company = find("companies", order.str("companyId"))
        val status = order.int("status")!!
        val left = if (status >= 6) 0 else max(0L, order.long("createTime")!! + minutes(order) * 60L - now()).toInt()
        val location = company.list("addresses").firstOrNull { it.str("id") == order.str("companyAddressId") }?.obj("location")
        val deliveryType = order.obj("fields")!!.int("deliveryType")
        val reviewable = status >= 6 && order.obj("review") == null
        return mapOf("id" to order.str("id"), "number" to order.str("number"), "fullPrice" to order.obj("prices")!!.num("fullPrice"),
            "companyName" to company.str("name"),
            "paymentText" to company.list("paymentTypes").firstOrNull { it.int("type") == order.obj("fields")!!.int("paymentType") }?.str("title"),
            "reviewSettings" to mapOf("companyReviewAvailable" to reviewable, "courierReviewAvailable" to (reviewable && deliveryType!! <= 1)),
            "status" to mapOf("id" to status, "text" to account().obj("orderStatuses")!!.str("$status"), "timeLeft" to left,
                "timeLeftText" to "${left / 60} min", "timeRunOutText" to if (status >= 6) "" else "Any minute now", "expirationTimeText" to null),
            "showCourierRoute" to (status == 5), "payment" to onlinePayment(order), "deliveryType" to deliveryType,
            "companyAddressLatitude" to location?.num("latitude"), "companyAddressLongitude" to location?.num("longitude"),
            "companyInfo" to mapOf("orderingOnTimeType" to 0, "orderingWorkTimeInterval" to 30), "orderingOnTimeType" to 0)
    }

    private fun ratings(review: JsonObject, who: String): JsonObject = review.obj("${who}Review")
        ?: JsonObject().with("rating" to review.int("${who}Rating"), "message" to review.str("${who}Comment"))

    private fun orderDetail(order: JsonObject): Map<String, Any?> {
        val company = find("companies", order.str("companyId"))
        val fields = order.obj("fields")!!
        val type = fields.int("deliveryType")!!
        val status = order.int("status")!!
        return mapOf("id" to order.str("id"), "number" to order.str("number"), "cityId" to order.str("cityId"),
            "companyId" to company.str("id"), "showReorderButton" to !isActive(order), "companyActive" to (company.int("status") == 1),
            "completedTime" to if (status == 7) order.long("createTime")!! + minutes(order) * 60L else null,
            "companyName" to company.str("name"),
            "delivery" to mapOf("deliveryTypeText" to company.list("deliveryTypes").firstOrNull { it.int("type") == type }?.str("title"),
                "deliveryAddress" to if (type <= 1) listOfNotNull(fields.str("addressStreet"), fields.str("addressHouse")).joinToString(", ")
                else address(company, order.str("companyAddressId")!!).str("title"),
                "deliveryType" to type, "deliveryAddressStage" to fields.str("addressStage"), "deliveryAddressFlat" to fields.str("addressFlat")),
            "deliveryTime" to mapOf("title" to if ((fields.int("timeForDelivery") ?: 0) <= 0) "As soon as possible"
                else Instant.ofEpochSecond(fields.long("timeForDelivery")!!).atZone(ZoneId.of(find("cities", order.str("cityId")).str("timezone"))).toLocalTime().toString()),
            "payment" to company.list("paymentTypes").firstOrNull { it.int("type") == fields.int("paymentType") },
            "user" to order.obj("user"), "prices" to order.obj("prices"),
            "items" to order.list("lines").map { line ->
                val item = find("items", line.str("id"))
                line.without("modifiers").with("promoPrice" to null, "isAvailableToOrder" to item.bool("isAvailableToOrder"))
            },
            "review" to order.obj("review")?.let { review ->
                mapOf("id" to review.str("id"), "companyReview" to ratings(review, "company"),
                    "courierReview" to ratings(review, "courier").takeIf { it.int("rating") != null })
            },
            "promocodeText" to fields.str("promocode")?.takeIf { order.obj("prices")!!.num("promoCodeDiscountAmount")!! > 0 },
            "promotionText" to null)
    }

    private fun repeatCart(order: JsonObject): Map<String, Any?> {
        val company = find("companies", order.str("companyId"))
        val items = table("items").filter { it.str("companyId") == company.str("id") }
        val lines = order.list("lines")
        val missing = lines.filter { line -> items.none { it.str("id") == line.str("id") && it.bool("isAvailableToOrder") } }
        return mapOf("companyInfo" to companyDto(company, null),
            "orderItems" to (lines - missing.toSet()).map { it.pick("id", "count", "price", "modifierGroups") },
            "popupData" to mapOf("title" to "Repeat order #${order.str("number")}",
                "mainText" to if (missing.isEmpty()) "All items are added to the cart" else "Not available now: ${missing.joinToString { it.str("name")!! }}",
                "infoText" to "Prices may have changed since the order", "redirectToCartAvailable" to (missing.size < lines.size)),
            "companyItems" to mapOf("items" to items.map { itemDto(it) }, "promotions" to promotionsOf(items), "modifierGroups" to groupsOf(items)))
    }

    /** The courier's way from the company to the address, with the courier placed by the time gone. */
    private fun courierRoute(order: JsonObject): Map<String, Any?> {
        val company = find("companies", order.str("companyId"))
        val from = company.list("addresses").first { it.str("id") == order.str("companyAddressId") }.obj("location")!!
        val fields = order.obj("fields")!!
        val target = JsonObject().with("latitude" to (fields.num("addressLatitude")?.takeIf { it != 0.0 } ?: from.num("latitude")),
            "longitude" to (fields.num("addressLongitude")?.takeIf { it != 0.0 } ?: from.num("longitude")))
        val total = minutes(order) * 60.0
        val share = ((now() - order.long("createTime")!!) / total).coerceIn(0.0, 1.0)
        val at = { key: String -> from.num(key)!! + (target.num(key)!! - from.num(key)!!) * share }
        return mapOf("status" to order.int("status"), "duration" to ((1 - share) * total).toInt(), "lastUpdated" to now(),
            "currentPosition" to mapOf("latitude" to at("latitude"), "longitude" to at("longitude")),
            "routePositions" to listOf(from, target))
    }

    private fun userInfo(user: JsonObject) = mapOf("id" to user.str("id"), "name" to user.str("name"), "phone" to user.str("phone"),
        "accountId" to account().str("id"), "dob" to user.str("dob"), "note" to user.str("note"))

    private fun favorite(userId: String, kind: String, entity: JsonObject, add: Boolean) {
        val list = find("users", userId).obj("favorites")!!.getAsJsonArray(kind)
        list.removeAll { it.asString == entity.str("id") }
        if (add) list.add(entity.str("id"))
    }

    private fun referral(user: JsonObject): Map<String, Any?> {
        val limit = 5
        val used = user.int("referredUsersCount") ?: 0
        val reward = 50
        val info = "Invite friends: each of them gets $reward on the first order, and so do you"
        val done = "You have invited $limit friends, the program is completed"
        return mapOf("code" to user.str("referralCode"), "referredUsersCount" to used, "referUsersLimit" to limit,
            "receivedReferrerCashbackAmount" to (used * reward).toDouble(), "referralCodeActivationType" to 1,
            "referrerCashbackAmount" to reward,
            "cashbackReferralProgramInformerTitle" to "Invite friends", "cashbackReferralProgramInformerDescription" to info,
            "cashbackReferralProgramCompletedInformerTitle" to "Program completed", "cashbackReferralProgramCompletedInformerDescription" to done,
            "referralCodeInfoScreenTitle" to "Your code ${user.str("referralCode")}", "referralCodeInfoScreenProgramCompletedTitle" to "Program completed",
            "referralCodeInfoScreenDescription" to info, "referralCodeInfoScreenProgramCompletedDescription" to done,
            "referralCodeInfoScreenUsagesInfoText" to "Used $used of $limit", "referralCodeInfoScreenProgramCompletedUsagesInfoText" to "Used $limit of $limit")
    }

    // JSON helpers

    private fun JsonObject.with(vararg pairs: Pair<String, Any?>) = deepCopy().also { copy ->
        pairs.forEach { (key, value) -> copy.add(key, gson.toJsonTree(value)) }
    }

    companion object {
        const val SEED = "stubs/backend/seed.json"
        const val IMAGES = "stubs/backend/images"

        /** The backend on [port], and the Pusher stand-in on [pusherPort] (the app's setting by default). */
        fun start(port: Int = 8089, pusherPort: Int = URI(BuildConfig.PUSHER_URL).port) = BackendServer(port, pusherPort)

        @JvmStatic fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toInt() ?: 8089
            val pusherPort = args.getOrNull(1)?.toInt() ?: URI(BuildConfig.PUSHER_URL).port
            start(port, pusherPort)
            println("Backend stand-in on http://127.0.0.1:$port/, Pusher stand-in on ws://127.0.0.1:$pusherPort (Ctrl-C stops them)")
        }

        private fun decode(s: String) = URLDecoder.decode(s, Charsets.UTF_8)
        private fun JsonObject.value(key: String) = get(key)?.takeUnless { it.isJsonNull }
        private fun JsonObject.str(key: String) = value(key)?.asString
        private fun JsonObject.num(key: String) = value(key)?.asDouble
        private fun JsonObject.int(key: String) = value(key)?.asInt
        private fun JsonObject.long(key: String) = value(key)?.asLong
        private fun JsonObject.bool(key: String) = value(key)?.asBoolean ?: false
        private fun JsonObject.obj(key: String) = value(key)?.takeIf { it.isJsonObject }?.asJsonObject
        private fun JsonObject.list(key: String) = value(key)?.asJsonArray?.map { it.asJsonObject } ?: listOf()
        private fun JsonObject.strings(key: String) = value(key)?.asJsonArray?.map { it.asString } ?: listOf()
        private fun JsonObject.pick(vararg keys: String) = JsonObject().also { o -> keys.forEach { k -> get(k)?.let { o.add(k, it) } } }
        private fun JsonObject.without(vararg keys: String) = deepCopy().also { o -> keys.forEach { o.remove(it) } }
    }
}
