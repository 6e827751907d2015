/*
 * Publishes the trimmed search text to the view model, or null when the text is blank.
 */
package live.dots.ui.companies.list

internal class SearchTextUpdate(
    private val fragment: CompanyListFragment,
    private val text: String
) {
    fun run() {
        fragment.viewModel.searchText.value = if (text.trim().isEmpty()) null else text.trim()
    }
}
