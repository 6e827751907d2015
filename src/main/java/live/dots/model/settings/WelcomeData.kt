/*
 * The texts of the three welcome screens, from the first to the third.
 */
package live.dots.model.settings

data class WelcomeData(val firstScreen: ScreenData, val secondScreen: ScreenData, val thirdScreen: ScreenData)
