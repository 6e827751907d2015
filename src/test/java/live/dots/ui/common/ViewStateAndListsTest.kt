/*
 * Checks plain UI logic without screens. This covers ViewState dispatch through doOn, when
 * QueryFilter reports a main filter, EndlessScrollListener's page requests, and
 * CirclePagerDecoration's choice of active dot. Each test calls the code directly and compares the
 * results with fixed values.
 */
package live.dots.ui.common

import live.dots.ui.models.filters.CompanyFilterModel
import live.dots.utils.CirclePagerDecoration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewStateAndListsTest {

    /**
     * Returns the text written by whichever handler doOn runs. It stays empty when no handler
     * runs.
     */
    private fun handled(state: ViewState<String>): String {
        var seen = ""
        state.doOn(
            idle = { seen = "idle" },
            showProgress = { seen = "loading" },
            error = { seen = "error:${it.message}" },
            success = { seen = "success" },
            data = { seen = "data:$it" }
        )
        return seen
    }

    @Test
    fun eachViewStateReachesItsOwnHandler() {
        assertEquals("idle", handled(ViewState.Idle))
        assertEquals("loading", handled(ViewState.Loading))
        assertEquals("error:boom", handled(ViewState.Error(IllegalStateException("boom"))))
        assertEquals("success", handled(ViewState.Success))
        assertEquals("data:menu", handled(ViewState.Data("menu")))
        // States a screen does not handle fall through to nothing.
        assertEquals("", handled(ViewState.Empty))
        // Data compares by identity, so a state flow re-emits the same (changed) object.
        val item = mutableListOf(1)
        assertFalse(ViewState.Data(item) == ViewState.Data(item))
    }

    @Test
    fun mainFilterIsOnForACheckedCompanyFilterOrARealCategory() {
        // The default filter is off, and so is a list holding only an unchecked company filter.
        // One checked filter turns it on, and "-1" or an empty category id counts as no category.
        assertFalse(QueryFilter().isMainFilterEnabled())
        assertFalse(QueryFilter(listOf(CompanyFilterModel("1", false))).isMainFilterEnabled())
        assertTrue(QueryFilter(listOf(CompanyFilterModel("1", false), CompanyFilterModel("3", true))).isMainFilterEnabled())
        assertFalse(QueryFilter(categoryId = "-1").isMainFilterEnabled())
        assertFalse(QueryFilter(categoryId = "").isMainFilterEnabled())
        assertTrue(QueryFilter(categoryId = "pizza").isMainFilterEnabled())
    }

    @Test
    fun endlessScrollAsksOncePerPageAndStartsOverAfterAReload() {
        val pages = mutableListOf<Pair<Int, Int>>()
        val listener = object : EndlessScrollListener() {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                pages += page to totalItemsCount
            }
        }
        // With 20 items, a call with 5 asks for nothing and 16 asks for page 1. The repeat with 19
        // adds nothing because the total has not grown, and a total of 40 then brings page 2.
        listener.onScrolled(20, 5)
        assertTrue(pages.isEmpty())
        listener.onScrolled(20, 16)
        listener.onScrolled(20, 19)
        assertEquals(listOf(1 to 20), pages)
        listener.onScrolled(40, 36)
        assertEquals(listOf(1 to 20, 2 to 40), pages)
        // A reload shrinks the list; paging restarts from page 1.
        listener.onScrolled(10, 2)
        listener.onScrolled(10, 8)
        assertEquals(2 to 40, pages[1])
        assertEquals(1 to 10, pages.last())
    }

    @Test
    fun pagerDotsStandForTheirShareOfTheItemsWhenCapped() {
        // The dot is the first argument × dots ÷ items, rounded down. With 4 items and 4 dots,
        // position 3 gives dot 3. With 10 items and 5 dots, each dot covers two items, so 1 gives
        // 0, 5 gives 2 and 9 gives 4.
        assertEquals(3, CirclePagerDecoration.activeDot(3, 4, 4))
        assertEquals(0, CirclePagerDecoration.activeDot(1, 10, 5))
        assertEquals(2, CirclePagerDecoration.activeDot(5, 10, 5))
        assertEquals(4, CirclePagerDecoration.activeDot(9, 10, 5))
    }
}
