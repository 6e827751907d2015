/*
 * Works out the app's colour scheme and system-bar look from the user's stored theme choice and
 * the device's night mode. The theme mode is read from LocalStorageService as Gson JSON when the
 * helper is built, and it is written back on each set. appTheme turns SystemMode into DarkMode or
 * LightMode using Resources, and the theme-dependent getters pick their value from that result.
 * User-customisable colours are read as hex strings from storage on every access, with a fixed hex
 * used when the stored value is null or empty, and are then parsed to ARGB Ints. All storage
 * access goes through runBlocking and holds the calling thread; the navigation-bar methods apply
 * flags and colours to a given Activity's window.
 */
package live.dots.utils.helpers

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowInsetsController
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import live.dots.local.LocalStorageService
import live.dots.model.settings.AppThemeMode

class AppThemeHelper(
    private val localStorageService: LocalStorageService,
    private val gson: Gson,
    private val resources: Resources
) {
    @get:JvmName("themeModeValue")
    @set:JvmName("themeModeValue")
    var themeMode : AppThemeMode =
         runBlocking {
             // Runs once, at construction, and blocks the constructing thread until storage
             // answers. A null or empty stored string gives SystemMode; anything else is parsed by
             // Gson as an AppThemeMode.
             val appThemeJson =  localStorageService.getAppThemeMode()
             return@runBlocking if(appThemeJson.isNullOrEmpty()) {
                 AppThemeMode.SystemMode
             }
             else{
                 gson.fromJson(appThemeJson, AppThemeMode::class.java)
             }
         }
        set(value) {
            runBlocking {
                // The backing field is updated before the mode is serialised and stored, so a
                // helper built later reads the new mode back. runBlocking holds the caller until
                // setAppThemeMode returns.
                field = value
                val themeModeJson = gson.toJson(value, AppThemeMode::class.java)
                localStorageService.setAppThemeMode(themeModeJson)
            }
        }
    @get:JvmName("appThemeValue")
    val appTheme : AppThemeMode get(){
       // SystemMode becomes DarkMode or LightMode from the current night-mode configuration; any
       // other mode is returned unchanged. This is computed on each read, so a system night-mode
       // change shows up without touching themeMode.
       return if(themeMode == AppThemeMode.SystemMode) {
            if(isDarkThemeOn()) {
                AppThemeMode.DarkMode
            } else {
                AppThemeMode.LightMode
            }
        } else {
            themeMode
        }
    }

    @get:JvmName("primaryColorValue")
    val primaryColor get() = runBlocking {
        // This value does not depend on the theme: it is the stored primary colour, or "#01b0b3"
        // when storage gives null or empty.
        val colorStr = localStorageService.getPrimaryColor()
        Color.parseColor(
            if(colorStr.isNullOrEmpty()){
                "#01b0b3"
            }
            else{
                colorStr
            })
    }

    @get:JvmName("statusBarBackgroundColorValue")
    val statusBarBackgroundColor get() : Int = runBlocking{
        // In LightMode, the stored light background (default "#F7F7F7") is swapped for "#a6a6a6"
        // when ColorHelper reports it as too light. In any other mode, the dark background
        // (default "#010101") is used as it is. The chosen string is then handed to
        // ColorHelper.transformToTransparent(90), whose Int is returned.
        val colorStr: String = if(appTheme == AppThemeMode.LightMode) {
            val colorStr = localStorageService.getBackgroundColorLight()
            val lightStr = if (colorStr.isNullOrEmpty()) "#F7F7F7" else colorStr
            if(ColorHelper(lightStr).isTooLight()){
                "#a6a6a6"
            } else lightStr
        } else{
            val colorStr = localStorageService.getBackgroundColorDark()
            if (colorStr.isNullOrEmpty()){
                "#010101"
            } else {
                colorStr
            }
        }
        ColorHelper(colorStr).transformToTransparent(90)
    }

    @get:JvmName("accentColorValue")

    val accentColor get() = runBlocking {
        val colorStr = localStorageService.getAccentColor()
        Color.parseColor(
            if(colorStr.isNullOrEmpty()){
                "#FA9A10"
            }
            else{
                colorStr
            })
    }

    @get:JvmName("elementTextColorValue")

    val elementTextColor get() = runBlocking {
        val colorStr = localStorageService.getElementTextColor()
        Color.parseColor(
            if(colorStr.isNullOrEmpty()){
                "#ffffff"
            }
            else{
                colorStr
            })
    }
    @get:JvmName("mainTextColorValue")
    val mainTextColor get() = runBlocking {
        // Only LightMode selects the light value. DarkMode, and any other value appTheme returns,
        // take the dark value with its white fallback; the same split applies to every
        // theme-dependent getter here.
        val colorStr: String = if(appTheme == AppThemeMode.LightMode) {
            val lightStr = localStorageService.getMainTextColorLight()
            if (lightStr.isNullOrEmpty()) "#000000" else lightStr
        } else {
            val darkStr = localStorageService.getMainTextColorDark()
            if (darkStr.isNullOrEmpty()) "#ffffff" else darkStr
        }
        Color.parseColor(colorStr)
    }

    @get:JvmName("blockColorValue")

    val blockColor get() = runBlocking {
        val colorStr: String = if(appTheme == AppThemeMode.LightMode ) {
            val lightStr = localStorageService.getBlockColorLight()
            if (lightStr.isNullOrEmpty()) "#FFFFFF" else lightStr
        } else {
            val darkStr = localStorageService.getBlockColorDark()
            if (darkStr.isNullOrEmpty()) "#262626" else darkStr
        }
        Color.parseColor(colorStr)
    }
    @get:JvmName("backgroundColorValue")
    val backgroundColor get() = runBlocking {
        // Uses the same stored values and fallbacks as statusBarBackgroundColor, but parses them
        // directly, with no too-light swap and no ColorHelper step.
        val colorStr: String = if( appTheme ==  AppThemeMode.LightMode) {
            val lightStr = localStorageService.getBackgroundColorLight()
            if (lightStr.isNullOrEmpty()) "#F7F7F7" else lightStr
        } else{
            val darkStr = localStorageService.getBackgroundColorDark()
            if (darkStr.isNullOrEmpty()) "#010101" else darkStr
        }
        Color.parseColor(colorStr)
    }
    @get:JvmName("strokeColorValue")
    val strokeColor get() = runBlocking {
        // Eight-digit strings are #AARRGGBB for Color.parseColor. This gives black at alpha 0x0F
        // in LightMode and white at alpha 0x1A otherwise.
        Color.parseColor(
            when( appTheme) {
                AppThemeMode.LightMode -> {
                    "#0F000000"
                }
                else -> {
                    "#1AFFFFFF"
                }
            }
        )
    }
    @get:JvmName("splashColorValue")
    val splashColor: Int get() = runBlocking {
        Color.parseColor(
            when (appTheme) {
                AppThemeMode.LightMode -> {
                    "#FFFFFF"
                }
                else -> {
                    "#000000"
                }
            }
        )
    }

    @get:JvmName("greyTextColorValue")

    val greyTextColor get() = runBlocking {
        Color.parseColor(
            when( appTheme) {
                AppThemeMode.LightMode -> {
                    "#808080"
                }
                else -> {
                    "#939393"
                }
            }
        )
    }
    @get:JvmName("lightGreyColorValue")
    val lightGreyColor get() = runBlocking {
        Color.parseColor(
            when( appTheme) {
                AppThemeMode.LightMode -> {
                    "#DDDDDD"
                }
                else -> {
                    "#4DFFFFFF"
                }
            }
        )
    }

    /**
     * There is no JvmName here because no get function below shares this name; the same holds for
     * the other unannotated properties.
     */
    val disabledPlusBgColor get() = runBlocking {
        Color.parseColor(when(appTheme){
            AppThemeMode.LightMode -> "#DDDDDD"
            else -> "#2E3B53"
        })
    }

    @get:JvmName("redColorValue")

    val redColor get() = runBlocking {
        Color.parseColor(when(appTheme){
            AppThemeMode.LightMode -> "#EB002C"
            else -> "#D1414D"
        })
    }

    @get:JvmName("searchHintColorValue")

    val searchHintColor get() = runBlocking {
        Color.parseColor(when(appTheme){
            AppThemeMode.LightMode -> "#7C7C7C"
            else -> "#808080"
        })
    }


    @get:JvmName("animationColorValue")


    val animationColor get() = runBlocking {
        Color.parseColor(when(appTheme){
            AppThemeMode.LightMode -> "#000000"
            else -> "#FFFFFF"
        })

    }
    @get:JvmName("polygonColorValue")
    val polygonColor: Int get() = runBlocking {
        val colorStr = localStorageService.getPrimaryColor()

        val baseColor = if (colorStr.isNullOrEmpty()) "#01B0B3" else colorStr
        ColorHelper(baseColor).transformToTransparent(40)
    }

    val promotionColor: Int get() = runBlocking {
        // Reads the same stored text colours and fallbacks as mainTextColor. They go through
        // transformToTransparent(50) instead of being parsed directly.
        val colorStr: String = if (appTheme == AppThemeMode.LightMode) {
            val lightStr = localStorageService.getMainTextColorLight()
            if (lightStr.isNullOrEmpty()) "#000000" else lightStr
        } else {
            val darkStr = localStorageService.getMainTextColorDark()
            if (darkStr.isNullOrEmpty()) "#ffffff" else darkStr
        }
        ColorHelper(colorStr).transformToTransparent(50)
    }

    val placeHolderColor
        get() = runBlocking {
            val colorStr = when (appTheme) {
                AppThemeMode.LightMode -> "#E8E8E8"
                else -> "#1A1A1A"
            }
            Color.parseColor(colorStr)
        }


    @get:JvmName("qrTextColorValue")


    val qrTextColor get() = runBlocking {
        // Unlike the getters above, the QR values get no fallback: whatever storage returns for
        // the active scheme goes straight to Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot parse.
        val color = when(appTheme) {
            AppThemeMode.LightMode -> localStorageService.getQRLightSchemeTextColor()
            else ->  localStorageService.getQRDarkSchemeTextColor()
        }
        Color.parseColor(color)
    }

    val qrModalTextColor get() = runBlocking {
        val color = when(appTheme) {
            AppThemeMode.LightMode -> localStorageService.getQRLightSchemeModalTextColor()
            else ->  localStorageService.getQRDarkSchemeModalTextColor()
        }
        Color.parseColor(color)
    }

    val qrBGImage get() = runBlocking {
        // Returns the stored value for the active scheme without parsing it; the local is named
        // color but holds whatever the image getter returns.
        val color = when(appTheme) {
            AppThemeMode.LightMode -> localStorageService.getQRLightSchemeBGImage()
            else ->  localStorageService.getQRDarkSchemeBGImage()
        }
        color
    }

    @get:JvmName("qrModalBGImageValue")

    val qrModalBGImage get() = runBlocking {
        val color = when(appTheme) {
            AppThemeMode.LightMode -> localStorageService.getQRLightSchemeModalBGImage()
            else ->  localStorageService.getQRDarkSchemeModalBGImage()
        }
        color
    }


     @get:Throws(InterruptedException::class)
    val gPayBtnBackgroundColor get() = runBlocking {
        val color = when(appTheme) {
            AppThemeMode.LightMode -> "#000000"
            else ->  "#ffffff"
        }
        Color.parseColor(color)
    }

    val transparentColor get() = Color.TRANSPARENT


    // Helper function for dark theme check
    private fun isDarkThemeOn(): Boolean {
        // The infix and binds tighter than ==, so uiMode is masked down to its night bits before
        // the comparison. NIGHT_NO and NIGHT_UNDEFINED both give false.
        return resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    // Function to configure the appearance of the Android navigation bar
    fun updateBottomNavigationBarAppearance(activity: Activity?) {
        // A null activity makes the call do nothing. DarkMode passes true and LightMode passes
        // false as the isLight argument, and SystemMode passes the night-mode check.
        if(activity == null) return
        when(appTheme) {
            AppThemeMode.DarkMode ->
                applyNavigationBarAppearance(true, activity)
            AppThemeMode.LightMode ->
                applyNavigationBarAppearance(false, activity)
            AppThemeMode.SystemMode ->
                applyNavigationBarAppearance(isDarkThemeOn(), activity)
        }
    }

    fun applyNavigationBarAppearance(isLight: Boolean = true, activity : Activity) {

        if (isLight) {
            // VERSION_CODES.Q is 29, so this branch runs from API 30, where
            // Window.insetsController exists. setSystemBarsAppearance takes the appearance bits
            // first and a mask second, and only bits inside the mask change. Here the mask holds
            // just the light-status-bar bit, which the appearance value leaves unset.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                activity.window?.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
                activity.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                activity.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
            // The buttons call runs after the flag assignments above, so on API 26 and up it sets
            // the final state of the light-navigation flag. Black has a darkness of 1, so the flag
            // is cleared here.
            activity.window?.navigationBarColor = ContextCompat.getColor(activity, live.dots.R.color.black)
            setNavigationBarButtonsColor(activity, ContextCompat.getColor(activity, live.dots.R.color.black))
        } else{
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                // In this branch, the resolved night mode picks the mask. At night only the
                // light-navigation bit is masked, and it is cleared; by day both light bits are
                // masked and set.
                if (isDarkThemeOn()) {
                    activity.window?.insetsController?.setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                        0
                    )
                } else {
                    activity.window?.insetsController?.setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS or WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS or WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    )
                }
            } else {
                activity.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
            activity.window?.navigationBarColor = ContextCompat.getColor(activity, live.dots.R.color.white)
            // White gives brightness 1 and darkness 0, so setNavigationBarButtonsColor sets the
            // light-navigation flag.
            setNavigationBarButtonsColor(activity, ContextCompat.getColor(activity, live.dots.R.color.white))
        }
    }

    private fun setNavigationBarButtonsColor(activity: Activity, navigationBarColor: Int) {
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists from API 26, hence the O check. The current
        // flags are read, one bit is changed, and the value is written back, so the decor view's
        // other visibility flags are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val decorView = activity.window.decorView
            var systemUiVisibility = decorView.systemUiVisibility
            systemUiVisibility = if (isColorLight(navigationBarColor)) {
                // If the navigation bar color is light, set buttons to dark
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                // If the navigation bar color is dark, set buttons to light
                systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }
            decorView.systemUiVisibility = systemUiVisibility
        }
    }

    // Helper function to check if a color is light
    private fun isColorLight(color: Int): Boolean {
        // The weights sum to 1, so the channels become a 0..1 brightness and darkness is its
        // complement. For example, grey 128 gives 128/255 ≈ 0.502 and darkness ≈ 0.498, which
        // counts as light; grey 127 gives darkness ≈ 0.502, which counts as dark.
        val darkness =
            1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
        return darkness < 0.5
    }

    fun colorWith(color: String, isTransparent: Boolean = true): Int {
        // With isTransparent, the alpha byte is replaced: 26 (0x1A, about 10%) in LightMode and 77
        // (0x4D, about 30%) otherwise. For example, "#FF0000" in LightMode becomes 0x1AFF0000, and
        // any alpha written in the string is dropped.
        return if(isTransparent) {
            when (appTheme) {
                AppThemeMode.LightMode ->
                    ColorUtils.setAlphaComponent(
                        Color.parseColor(color),
                        26
                    )
                else ->
                    ColorUtils.setAlphaComponent(
                        Color.parseColor(color),
                        77
                    )
            }
        } else {
            Color.parseColor(color)
        }
    }

    fun colorWith(color: Int, isTransparent: Boolean = true): Int {
        // This Int overload applies the same alpha rules, but returns color untouched when
        // isTransparent is false, so any alpha it already has is kept.
        if( !isTransparent) return color
        return when (appTheme) {
            AppThemeMode.LightMode ->
                ColorUtils.setAlphaComponent(
                    color,
                    26
                )
            else ->
                ColorUtils.setAlphaComponent(
                    color,
                    77
                )
        }
    }



    // Callers read the colours in getter form as well as through the properties.
    fun getAccentColor() = accentColor
    /**
     * Each of these delegates to its property, so every call reruns that property's getter,
     * including any storage read it makes.
     */
    fun getAnimationColor() = animationColor
    fun getBackgroundColor() = backgroundColor
    fun getBlockColor() = blockColor
    fun getElementTextColor() = elementTextColor
    fun getGreyTextColor() = greyTextColor
    fun getLightGreyColor() = lightGreyColor
    fun getMainTextColor() = mainTextColor
    fun getPrimaryColor() = primaryColor
    fun getRedColor() = redColor
    fun getStatusBarBackgroundColor() = statusBarBackgroundColor
    fun getStrokeColor() = strokeColor
    fun getPolygonColor() = polygonColor
    fun getQrModalBGImage() = qrModalBGImage
    fun getQrTextColor() = qrTextColor
    fun getSearchHintColor() = searchHintColor
    fun getSplashColor() = splashColor
    fun getAppTheme() = appTheme
    /**
     * Returns the backing field set at construction or by the last set, so unlike the colour
     * getters it makes no storage read.
     */
    fun getThemeMode() = themeMode

    fun setThemeMode(mode: AppThemeMode) {
        // Goes through the property setter, so the new mode is also written to storage.
        themeMode = mode
    }
}
