/*
 * Names the HTTP statuses 401 and 426 as enum constants, each carrying its numeric code.
 */
package live.dots.network

enum class HTTPErrorCode(val code: Int) {
    NOT_AUTHORIZED(401),
    FORCE_UPDATE(426),
}
