package live.dots.utils.helpers

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/**
 * The app's language, chosen in the settings and kept apart from the device's: the screens take
 * their texts from setResources, which gives resources in the chosen language (or the device's
 * until one is chosen).
 */
object LanguageHelper {

    private const val PREFERENCES = "language"
    private const val KEY_LOCALE = "locale"

    fun setLanguage(context: Context, locale: String) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY_LOCALE, locale).apply()
    }

    fun setResources(context: Context): Resources {
        val locale = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_LOCALE, null)
        if (locale.isNullOrEmpty()) return context.resources
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale.forLanguageTag(locale.replace('_', '-')))
        return context.createConfigurationContext(configuration).resources
    }

    /** The device's language code, e.g. "en". */
    fun getDeviceLocale(): String = Locale.getDefault().language
}
