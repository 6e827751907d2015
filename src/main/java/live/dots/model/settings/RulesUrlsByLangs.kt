/*
 * The rules page's URL for each of five language codes, each of which may be null.
 */
package live.dots.model.settings

data class RulesUrlsByLangs(val ua: String?, val ru: String?, val en: String?, val fr: String?, val pl: String?)
