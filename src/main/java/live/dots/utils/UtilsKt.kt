/*
 * Top-level helpers shared across the app: phone mask conversion, status bar coloring, map marker
 * bitmaps, joining model lists into display text, date and time formatting and arithmetic, price
 * formatting, connectivity, vibration and intent builders. Apart from the emptyAttributeSet
 * property, nothing here keeps state, and each call builds its own formatters, drawables and
 * calendars. Some helpers feed each other. getSchedule formats each day's seconds through
 * scheduleTimeToString and dateToString, and detailsOrderDateToString uses the private getTimeStr
 * and getDateStr. getPrice falls back to convertDoubleToStringWithPoint, and both marker builders
 * share one draw-to-bitmap sequence. The last block repeats several functions as getter or
 * extension forms, each with its own JVM name.
 */
package live.dots.utils

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.LayerDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import java.sql.Timestamp
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import kotlin.math.abs

import live.dots.R
import live.dots.model.address.Position
import live.dots.model.address.UserAddress
import live.dots.model.checkout.CheckoutDeliveryType
import live.dots.model.company.Schedule
import live.dots.model.general.PaymentType
import live.dots.model.item.modifiers.Modifier
import live.dots.ui.models.address.AddressFilterModel
import live.dots.ui.models.filters.TypesFilterModel

/**
 * An AttributeSet that reports no attributes: every getter returns 0, 0.0f, false or an empty
 * string and ignores any defaultValue passed in. The JvmName on getter and setter keeps the
 * property accessor from compiling to the same JVM signature as getEmptyAttributeSet() near the
 * end of the file.
 */
@get:JvmName("emptyAttributeSetValue")
@set:JvmName("emptyAttributeSetValue")
var emptyAttributeSet: AttributeSet = object : AttributeSet {
    override fun getAttributeCount(): Int = 0
    override fun getAttributeName(index: Int): String = ""
    override fun getAttributeValue(index: Int): String = ""
    override fun getAttributeValue(namespace: String?, attribute: String?): String = ""
    override fun getPositionDescription(): String = ""
    override fun getAttributeNameResource(index: Int): Int = 0
    override fun getAttributeListValue(
        index: Int,
        options: Array<out String>?,
        defaultValue: Int
    ): Int = 0
    override fun getAttributeListValue(
        namespace: String?,
        attribute: String?,
        options: Array<out String>?,
        defaultValue: Int
    ): Int = 0
    // Boolean, integer, resource and float lookups return false or zero whatever defaultValue is,
    // so a view reading styled attributes from this set gets those values rather than its own
    // fallbacks.
    override fun getAttributeBooleanValue(index: Int, defaultValue: Boolean): Boolean = false
    override fun getAttributeBooleanValue(
        namespace: String?,
        attribute: String?,
        defaultValue: Boolean
    ): Boolean = false
    override fun getAttributeResourceValue(index: Int, defaultValue: Int): Int = 0
    override fun getAttributeResourceValue(
        namespace: String?,
        attribute: String?,
        defaultValue: Int
    ): Int = 0
    override fun getAttributeIntValue(index: Int, defaultValue: Int): Int = 0
    override fun getAttributeIntValue(
        namespace: String?,
        attribute: String?,
        defaultValue: Int
    ): Int = 0
    override fun getAttributeUnsignedIntValue(index: Int, defaultValue: Int): Int = 0
    override fun getAttributeUnsignedIntValue(
        namespace: String?,
        attribute: String?,
        defaultValue: Int
    ): Int = 0
    override fun getAttributeFloatValue(index: Int, defaultValue: Float): Float = 0.0f
    override fun getAttributeFloatValue(
        namespace: String?,
        attribute: String?,
        defaultValue: Float
    ): Float = 0.0f
    override fun getIdAttribute(): String = ""
    override fun getIdAttributeResourceValue(defaultValue: Int): Int = 0
    override fun getClassAttribute(): String = ""
    override fun getStyleAttribute(): Int = 0
}

fun formatPhoneMask(mask: String?): String {
    mask ?: return ""

    // Matches each maximal run of '#' characters, and each distinct run is kept once, so "+7 (###)
    // ###-##-##" yields only "###" and "##".
    val regex = Pattern.compile("\\#+")
    val matcher = regex.matcher(mask)
    val numbersMasks = mutableListOf<String>()
    while (matcher.find()) {
        mask
            .substring(matcher.start(), matcher.end())
            .let { possibleMask ->
                if (!numbersMasks.contains(possibleMask)) {
                    numbersMasks.add(possibleMask)
                }
            }
    }

    // Longest mask goes first because of for loop below
    // Otherwise mask with len 2 ("dd" for example) could replace "ddd" len 3
    // And in that case first indexed mask part will not be replaced
    numbersMasks.sortByDescending { it.length }

    // With that example, "###" becomes "[000]" first, giving "+7 ([000]) [000]-##-##", then "##"
    // becomes "[00]", giving "+7 ([000]) [000]-[00]-[00]". The inserted brackets and zeros hold no
    // '#', so later passes never touch earlier output, and a mask without '#' comes back
    // unchanged.
    var resultMask: String = mask
    for (possibleMask in numbersMasks) {
        resultMask = resultMask
            .replace(possibleMask, "[${possibleMask.replace("#", "0")}]")
    }

    return resultMask
}

/**
 * Window.statusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set. The flag
 * is cleared only when the requested color and the current navigation bar color are both exactly
 * Color.BLACK, and added in every other case.
 */
fun setStatusBarColor(requireActivity: FragmentActivity, color: Int) {
    requireActivity.window.let {
        if (color == Color.BLACK && it.navigationBarColor == Color.BLACK) {
            it.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        } else {
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        it.statusBarColor = color
    }
}

/**
 * Same flag rule as the FragmentActivity overload above, applied to an AppCompatActivity window.
 */
fun setStatusBarColor(activity: AppCompatActivity, color: Int) {
    activity.window.let {
        if (color == Color.BLACK && it.navigationBarColor == Color.BLACK) {
            it.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        } else {
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        it.statusBarColor = color
    }
}

fun removeExtraCharsFromPhone(phone: String?): String? {
    // The character class removes spaces, parentheses, '+', '^' and '-', so "+7 (999) 123-45-67"
    // becomes "79991234567"; any other characters stay, and a null phone gives null.
    return phone?.replace("[ ()+^-]".toRegex(), "")
}

/**
 * The border drawable is the lower layer and the tinted courier icon is drawn over it; only the
 * icon takes markerColor.
 */
fun getCourierMarker(context: Context, markerColor: Int): BitmapDescriptor {
    val iconInitial = ContextCompat.getDrawable(context, R.drawable.ic_marker_courier)
    iconInitial?.setTint(markerColor)

    val borderIcon = ContextCompat.getDrawable(context, R.drawable.ic_marker_courier_border)
    val icon = LayerDrawable(arrayOf(borderIcon, iconInitial))
    // LayerDrawable reports the largest intrinsic size among its layers, and bounds and bitmap
    // both use that size so the drawing fills the bitmap exactly; ARGB_8888 keeps the transparent
    // area around the marker.
    icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
    val bitmap = Bitmap.createBitmap(
        icon.intrinsicWidth,
        icon.intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    icon.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

fun getCompanyMarkerIcon(context: Context, markerColor: Int): BitmapDescriptor {
    // Same draw-to-bitmap steps as getCourierMarker, applied to the layers from
    // getMarkerWithBorderIcon.
    val icon = getMarkerWithBorderIcon(context, markerColor)
    icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
    val bitmap = Bitmap.createBitmap(
        icon.intrinsicWidth,
        icon.intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    icon.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

/**
 * Returns the layers without rendering them. Here the tinted marker is the lower layer and the
 * border sits on top, the reverse of getCourierMarker's order, and the border keeps its own
 * colors.
 */
fun getMarkerWithBorderIcon(context: Context, markerColor: Int): LayerDrawable {
    val iconInitial = ContextCompat.getDrawable(context, R.drawable.ic_marker)
    iconInitial?.setTint(markerColor)

    val iconBorder = ContextCompat.getDrawable(context, R.drawable.ic_marker_border)

    return LayerDrawable(arrayOf(iconInitial, iconBorder))
}

/**
 * Titles are joined one per line, and the final trim drops the trailing newline along with any
 * leading or trailing characters up to space, so an empty list gives an empty string.
 */
fun getPaymentTypes(types: List<PaymentType>): String {
    val possibleTypes = StringBuilder()
    types.forEach { possibleType ->
        possibleTypes.append(possibleType.title).append("\n")
    }
    return possibleTypes.toString().trim { it <= ' ' }
}

/**
 * Same joining and trimming as getPaymentTypes, for delivery type titles.
 */
fun getDeliveryTypes(types: List<CheckoutDeliveryType>): String {
    val possibleTypes = StringBuilder()
    types.forEach { possibleType ->
        possibleTypes.append(possibleType.title).append("\n")
    }
    return possibleTypes.toString().trim { it <= ' ' }
}

fun getModifiersTextInCartItem(modifiers: List<Modifier>?): String {
    if (modifiers.isNullOrEmpty()) {
        return ""
    }

    val modifierString = StringBuilder()
    // Names are joined with ", " and no separator follows the last one. A modifier whose type is
    // 10 also shows its count, so A (type 10, count 2) followed by B gives "A x2, B".
    modifiers.forEachIndexed { index, modifier ->
        if (modifier.type == 10) {
            modifierString.append(modifier.name).append(" x").append(modifier.count)
        } else {
            modifierString.append(modifier.name)
        }

        if (index != modifiers.lastIndex) {
            modifierString.append(", ")
        }
    }
    return modifierString.toString()
}

/**
 * Each schedule becomes one line, in list order. The line is the day name from getDayNameById,
 * then either the day-off text or the open-from and open-to labels. Those labels take start and
 * end times formatted in the given zone by scheduleTimeToString. The closing trim removes the last
 * newline.
 */
fun getSchedule(resources: Resources, schedules: List<Schedule>, dateFormatType: String, timezone: String): String {
    val possibleTypes = StringBuilder()
    schedules.forEach { scheduleItem ->
        possibleTypes.append(getDayNameById(resources, scheduleItem.id))
        if (!scheduleItem.isActive) {
            possibleTypes
                .append(" ")
                .append(resources.getString(R.string.restaurant_day_off))
        } else {
            val openFrom = scheduleTimeToString(scheduleItem.startTime, dateFormatType, timezone)
            val openTo = scheduleTimeToString(scheduleItem.endTime, dateFormatType, timezone)
            possibleTypes.append(" ").append(resources.getString(R.string.open_from)).append(" ").append(openFrom)
                .append(" ").append(resources.getString(R.string.open_to)).append(" ").append(openTo)
        }
        possibleTypes.append("\n")
    }
    return possibleTypes.toString().trim { it <= ' ' }
}

/** A schedule's time, seconds of the day in UTC, read on today's date so that the city's zone gives today's offset. */
fun scheduleTimeToString(seconds: Long, dateFormatType: String, timezone: String): String = dateToString(
    Timestamp(System.currentTimeMillis() / DAY_MILLIS * DAY_MILLIS + seconds * 1000L),
    if (dateFormatType == "US") "h:mm a" else "HH:mm",
    timezone
)

/**
 * DAY_MILLIS is 86,400,000. In scheduleTimeToString, dividing the current millis by it and
 * multiplying back drops the time of day, giving today's UTC midnight. A startTime of 32,400
 * seconds then lands at 09:00 UTC, which a zone three hours ahead prints as "12:00" in the 24-hour
 * form.
 */
const val DAY_MILLIS = 24 * 60 * 60 * 1000L

/**
 * The id indexes the day_names array; a null day throws through !!, and an id at or past the array
 * size gives an empty string.
 */
fun getDayNameById(resources: Resources, day: Int?): String {
    val days = resources.getStringArray(R.array.day_names)
    if (days.size > day!!) {
        return days[day]
    }
    return ""
}

fun getStringResourceByName(context: Context, res: Resources, aString: String): String {
    val packageName: String = context.packageName
    // getIdentifier returns 0 when no string resource has that name, and getString(0) then throws
    // Resources.NotFoundException.
    val resId: Int = res.getIdentifier(aString, "string", packageName)
    return res.getString(resId)
}

fun dateToString(date: Date, pattern: String, timezone: String): String {
    // A new SimpleDateFormat is built on every call, so no formatter is shared between threads. An
    // unrecognized zone ID makes TimeZone.getTimeZone fall back to GMT.
    val serverDateFormatter = SimpleDateFormat(pattern, Locale.getDefault())
    serverDateFormatter.timeZone = TimeZone.getTimeZone(timezone)
    return serverDateFormatter.format(date)
}

fun dateFrom(timestamp: Long): Date {
    // Wraps epoch milliseconds in a Date; the default-zone Calendar does not change the instant.
    return Calendar.getInstance().apply {
        timeInMillis = timestamp
    }.time
}

/**
 * Every *Between helper subtracts date2 from date1, so a later date1 gives a positive result.
 * TimeUnit.convert truncates toward zero, so dates 90 minutes apart give hoursBetween 1, or -1
 * when date1 is the earlier one.
 */
fun daysBetween(date1: Date, date2: Date): Int {
    val diff = date1.time - date2.time
    return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toInt()
}

fun minutesBetween(date1: Date, date2: Date): Int {
    val diff = date1.time - date2.time
    return TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS).toInt()
}

fun secondsBetween(date1: Date, date2: Date): Int {
    val diff = date1.time - date2.time
    return TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS).toInt()
}

fun hoursBetween(date1: Date, date2: Date): Int {
    val diff = date1.time - date2.time
    return TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS).toInt()
}

/**
 * Whole days divided by 7 with truncation: 13 days gives 1.
 */
fun weeksBetween(date1: Date, date2: Date): Int {
    val diff = date1.time - date2.time
    return (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) / 7).toInt()
}

/**
 * Months are 30-day blocks, not calendar months: 59 days gives 1, 60 gives 2.
 */
fun monthsBetween(date1: Date, date2: Date): Int {
    val diff = date1.time - date2.time
    return (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) / 30).toInt()
}

/**
 * Multipliers are minutes per unit: 60 per hour, 1440 (24 * 60) per day, 10080 (7 * 1440) per
 * week. Any other type string counts as a 30-day month of 43200 minutes, so 2 with "month" gives
 * 86400.
 */
fun convertIntervalToMinutes(interval: Int, type: String): Int {
    return when (type) {
        "min" -> {
            interval // * 1
        }
        "hour" -> {
            interval * 60
        }
        "day" -> {
            interval * 1440
        }
        "week" -> {
            interval * 10080
        }
        else -> {
            interval * 43200
        }
    }
}

/**
 * Calendar.add on DAY_OF_MONTH carries into month and year, and a negative count moves backwards;
 * the result is epoch millis, not a Date.
 */
fun addDays(days: Int, date: Date): Long {
    val myCal = Calendar.getInstance()
    myCal.time = date
    myCal.add(Calendar.DAY_OF_MONTH, days)
    return myCal.timeInMillis
}

/**
 * The day of month is read in the device's default zone, not a city zone.
 */
fun getDayOfMonth(date: Date): Int {
    val calendar = Calendar.getInstance()
    calendar.time = date
    return calendar.get(Calendar.DAY_OF_MONTH)
}

/**
 * DateUtils.isToday(date + one day) is true when date fell yesterday, and isToday(date - one day)
 * when it falls tomorrow; only after those is today tested, else the full date is printed. isToday
 * compares in the device's default zone, while the printed text uses timeZone.
 */
fun detailsOrderDateToString(res: Resources, date: Date, timeZone: String, dateFormatType: String): String {
    val timeStr = getTimeStr(timeZone, date, dateFormatType)

    val dateStr = when {
        DateUtils.isToday(date.time + DateUtils.DAY_IN_MILLIS) -> {
            res.getString(R.string.order_details_order_time_yesterday, timeStr)
        }
        DateUtils.isToday(date.time - DateUtils.DAY_IN_MILLIS) -> {
            res.getString(R.string.order_details_order_time_tomorrow, timeStr)
        }
        DateUtils.isToday(date.time) -> {
            res.getString(R.string.order_details_order_time_today, timeStr)
        }
        else -> {
            res.getString(R.string.order_details_date, getDateStr(timeZone, date, dateFormatType), timeStr)
        }
    }

    return dateStr
}

private fun getDateStr(timeZone: String, date: Date, dateFormatType: String): String {
    // "US" puts the month first with slashes; any other value puts the day first with dots.
    val serverDateFormatter = SimpleDateFormat(
        if (dateFormatType == "US") "MM/d/yyyy" else "d.MM.yyyy",
        Locale.getDefault()
    )
    serverDateFormatter.timeZone = TimeZone.getTimeZone(timeZone)
    return serverDateFormatter.format(date)
}

private fun getTimeStr(timeZone: String, date: Date, dateFormatType: String): String {
    // Same patterns as scheduleTimeToString: 14:05 prints as "14:05" unless dateFormatType is
    // "US", which gives the 12-hour form with a locale AM/PM marker.
    val serverDateFormatter = SimpleDateFormat(
        if (dateFormatType == "US") "h:mm a" else "HH:mm",
        Locale.getDefault()
    )
    serverDateFormatter.timeZone = TimeZone.getTimeZone(timeZone)
    return serverDateFormatter.format(date)
}

/**
 * Called with no arguments, it returns one minute from now; Calendar carries overflow into hours
 * and days.
 */
fun addMinutes(toDate: Date = Date(), minutes: Int = 1): Date {
    val calendar = Calendar.getInstance()
    calendar.time = toDate
    calendar.add(Calendar.MINUTE, minutes)
    return calendar.time
}

fun getAddressTypesList(res: Resources): List<TypesFilterModel> {
    val flat = res.getString(R.string.address_type_flat)
    val house = res.getString(R.string.address_type_house)
    val office = res.getString(R.string.address_type_office)
    val other = res.getString(R.string.address_type_other)
    // Ids 0 to 3 stand for flat, house, office and other, and only flat starts selected.
    val types = listOf(
        TypesFilterModel(0, flat, true),
        TypesFilterModel(1, house, false),
        TypesFilterModel(2, office, false),
        TypesFilterModel(3, other, false)
    )
    return types
}

fun AddressFilterModel.toUserAddress(): UserAddress {
    // The id becomes a String for UserAddress; every other field is copied across by name.
    return UserAddress(
        id = id.toString(),
        type = type,
        cityId = cityId,
        cityName = cityName,
        street = street,
        house = house,
        flat = flat,
        stage = stage,
        note = note,
        title = title,
        position = position,
        inCityPolygon = inCityPolygon
    )
}

fun getAddressFormattedName(res: Resources, street: String?, house: String?): String {
    // With neither part, the placeholder resource is shown; with one part, that part alone; with
    // both, "street, house".
    return when {
        street.isNullOrEmpty() -> {
            if (house.isNullOrEmpty()) {
                res.getString(R.string.address_without_street_and_house)
            } else {
                "$house"
            }
        }
        else -> {
            if (!house.isNullOrEmpty()) {
                "$street, $house"
            } else {
                street.toString()
            }
        }
    }
}

@Suppress("DEPRECATION")
fun isNetworkConnected(context: Context): Boolean {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // From API 23 the active network counts only if it uses Wi-Fi, cellular or Ethernet transport;
    // any other transport, or a missing network or capabilities, gives false. Older releases use
    // NetworkInfo, which also accepts a connection still being set up.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    } else {
        return connectivityManager.activeNetworkInfo?.isConnectedOrConnecting == true
    }
}

fun getPolygonLatLngBounds(list: List<Position>): LatLngBounds {
    // The builder grows to the smallest box holding every point; LatLngBounds.Builder.build throws
    // IllegalStateException when no point was included, so an empty list fails here.
    val mapBoundary = list.map { LatLng(it.latitude, it.longitude) }
    val bounds = LatLngBounds.builder()
    mapBoundary.forEach {
        bounds.include(it)
    }
    return bounds.build()
}

fun createRateInGooglePlayIntent(uri: Uri): Intent {
    return Intent(Intent.ACTION_VIEW, uri).apply {
        // The flags start the target in a new task with no history entry and clear any task it
        // would join.
        addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
    }
}

fun openUrl(uri: Uri): Intent {
    // Data and type are set together because setData and setType each clear the other; BROWSABLE
    // limits handlers to those that accept browser links.
    return Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(uri, "text/html")
        addCategory(Intent.CATEGORY_BROWSABLE)
    }
}

/**
 * The store address is fixed and does not come from the running package name.
 */
fun toPlayMarket(): Intent {
    return Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"))
}

fun getStatusBarHeight(context: Context): Int {
    // Looks up the platform's status_bar_height dimension by name; if it is missing the id is 0
    // and the height stays 0.
    val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    var result = 0
    if (resourceId > 0) {
        result = context.resources.getDimensionPixelSize(resourceId)
    }
    return result
}

@Suppress("DEPRECATION")
fun vibrate(context: Context) {
    // A 5 ms one-shot at default amplitude, through VibrationEffect from API 26 and the older
    // duration call before that; the app needs the VIBRATE permission.
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        vibrator.vibrate(
            VibrationEffect.createOneShot(
                5,
                VibrationEffect.DEFAULT_AMPLITUDE
            )
        )
    } else {
        vibrator.vibrate(5)
    }
}

fun getPrice(price: Double?): String {
    if (price == null) return ""
    // price % 1 keeps the fraction, and times 10 it is zero only for whole numbers. So 12.0 prints
    // as "12", while 12.5 gives 5.0 and takes the two-decimal form "12.50".
    return if (price % 1 * 10 == 0.0) {
        DecimalFormat("#").format(price)
    } else {
        convertDoubleToStringWithPoint(price)
    }
}

/**
 * currencyFormat holds a prefix and a suffix. An empty prefix puts the price before the suffix
 * through general_currency_suffix; otherwise the prefix leads through general_currency_prefix and
 * the suffix is not used.
 */
fun getPriceString(res: Resources, currencyFormat: Pair<String, String>, price: String) =
    if (currencyFormat.first.isEmpty()) {
        res.getString(R.string.general_currency_suffix, price, currencyFormat.second)
    } else {
        res.getString(R.string.general_currency_prefix, currencyFormat.first, price)
    }

/**
 * US symbols force '.' as the decimal point on every device locale. The pattern has no grouping
 * and DecimalFormat rounds half-even, so 1234.5 gives "1234.50" and 0.125 gives "0.12".
 */
fun convertDoubleToStringWithPoint(d: Double) = DecimalFormat(
    "##0.00",
    DecimalFormatSymbols(Locale.US)
).format(d)

/**
 * Same half-even rounding to a whole number: 2.5 gives "2" and 3.5 gives "4".
 */
fun convertDoubleToStringWithoutPoint(d: Double) = DecimalFormat(
    "##0",
    DecimalFormatSymbols(Locale.US)
).format(d)

/**
 * Uses the system display density rather than an activity's resources; adding 0.5 before
 * truncating rounds to nearest, so 10 at density 2.75 gives 27.5 + 0.5 = 28.
 */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun runAfterDelay(delay: Long, block: () -> Unit) {
    // The block runs on the main thread after delay milliseconds; each call makes its own Handler
    // and keeps no reference, so a posted block cannot be removed.
    Handler(Looper.getMainLooper()).postDelayed({
        block()
    }, delay)
}

/**
 * Gives the screen-pixel gap between firstView's bottom and secondView's top as an absolute value.
 * Overlap or reversed order therefore still gives a positive number, and because
 * calculateRectOnScreen never returns null, neither does this.
 */
fun getDistanceBetweenViews(firstView: View, secondView: View): Int? {
    var distance: Int? = null
    calculateRectOnScreen(firstView)?.let { rect1 ->
        calculateRectOnScreen(secondView)?.let { rect2 ->
            distance = abs(rect1.bottom - rect2.top).toInt()
        }
    }
    return distance
}

/**
 * Screen position plus measured size; measuredWidth and measuredHeight are 0 until the view has
 * been measured.
 */
private fun calculateRectOnScreen(view: View): RectF? {
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    val x = location[0]
    val y = location[1]
    return RectF(
        x.toFloat(),
        y.toFloat(),
        (x + view.measuredWidth).toFloat(),
        (y + view.measuredHeight).toFloat()
    )
}

/**
 * When no element is null, returns them all with the nullable type dropped; otherwise closure
 * runs, and its Nothing type means it has to throw. No arguments at all counts as all non-null and
 * gives an empty list.
 */
fun <T : Any> guardLet(vararg elements: T?, closure: () -> Nothing): List<T> {
    return if (elements.all { it != null }) {
        elements.filterNotNull()
    } else {
        closure()
    }
}

/**
 * Calls closure with the non-null list only when every element is non-null; a single null means
 * nothing runs.
 */
fun <T : Any> ifLet(vararg elements: T?, closure: (List<T>) -> Unit) {
    if (elements.all { it != null }) {
        closure(elements.filterNotNull())
    }
}

// The forms in which callers use the functions above: getter and extension calls.
fun getEmptyAttributeSet(): AttributeSet = emptyAttributeSet

/**
 * Int.dp's getter, this function and Int.getDp() would all compile to getDp(int), so the two
 * functions carry distinct JvmNames. The wrappers below use JvmName the same way to stay apart
 * from the functions they wrap.
 */
@JvmName("getDpFor")
fun getDp(value: Int): Int = value.dp

@JvmName("getDpOf")
fun Int.getDp(): Int = dp

@JvmName("vibrateContext")
fun Context.vibrate() = vibrate(this)

/**
 * Inside this extension, getPrice(this) takes one argument and so resolves to the top-level
 * getPrice, not back to itself.
 */
@JvmName("getPriceOf")
fun Double?.getPrice(): String = getPrice(this)

@JvmName("getPriceStringOf")
fun Resources.getPriceString(currency: Pair<String, String>, price: String) = getPriceString(this, currency, price)

/**
 * Passes this Context as the first argument; an unknown name still throws
 * Resources.NotFoundException.
 */
@JvmName("getStringResourceByNameOf")
fun Context.getStringResourceByName(res: Resources, aString: String) = getStringResourceByName(this, res, aString)

@JvmName("dateToStringOf")
fun Date.dateToString(format: String, timeZone: String) = dateToString(this, format, timeZone)

@JvmName("dateFromOf")
fun Long.dateFrom() = dateFrom(this)

@JvmName("openUrlOf")
fun Uri.openUrl() = openUrl(this)

@JvmName("isNetworkConnectedOf")
fun Context.isNetworkConnected() = isNetworkConnected(this)

@JvmName("removeExtraCharsFromPhoneOf")
fun String?.removeExtraCharsFromPhone() = removeExtraCharsFromPhone(this)

@JvmName("getModifiersTextInCartItemOf")
fun List<Modifier>?.getModifiersTextInCartItem() = getModifiersTextInCartItem(this)
