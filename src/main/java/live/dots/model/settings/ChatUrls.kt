package live.dots.model.settings

/**
 * The account's chat links for four messengers, each of which may be null.
 */
data class ChatUrls(val telegram: String?, val viber: String?, val whatsApp: String?, val facebook: String?)
