package live.dots.ui.about

/** The social networks whose pages the about screen links to; networkName is the button's label. */
enum class SocialNetwork(val networkName: String) {
    INSTAGRAM("instagram"),
    FACEBOOK("facebook"),
    TIKTOK("tiktok")
}
