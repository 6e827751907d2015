package live.dots.utils.exceptions

/**
 * An error to show the user as it is: a dialog title and its message.
 */
class GeneralException(val title: String, override val message: String) : Exception(message)
