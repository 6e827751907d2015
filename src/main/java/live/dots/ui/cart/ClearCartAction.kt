/*
 * After deleteAllItems calls back, clears the cart and then navigates up once that job completes.
 */
package live.dots.ui.cart

import androidx.navigation.fragment.findNavController

internal fun CartFragment.clearCartAndNavigateUp() {
    deleteAllItems {
        viewModel.clearCart().invokeOnCompletion {
            findNavController().navigateUp()
        }
    }
}
