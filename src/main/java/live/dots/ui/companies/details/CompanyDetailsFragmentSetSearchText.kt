/*
 * Stores trimmed search text, or null when only whitespace remains.
 */
package live.dots.ui.companies.details

fun CompanyDetailsFragment.setSearchText(text: String) {
    viewModel.searchText.value = if (text.trim().isNullOrEmpty()) null else text.trim()
}
