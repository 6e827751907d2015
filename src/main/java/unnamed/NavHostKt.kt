/*
 * Builds the animated navigation graph for the payment flow: the payment screen with its back
 * handling, the details screen and a dialog destination. The navigation state from
 * paymentViewModel is handed to NavHostSetup before the graph is declared, so NavHostSetup
 * receives the same navController that the graph uses. The dialog destination gets its content
 * from the arguments of the back stack entry below it.
 */
package unnamed

import android.app.Activity
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.ViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.dialog
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable

@OptIn(ExperimentalAnimationApi::class, ExperimentalMaterialApi::class)
@Composable
fun NavHost(
    startDestination: String,
    navController: NavHostController,
    paymentViewModel: PaymentViewModel,
    detailsViewModel: ViewModel,
    analyticsViewModel: AnalyticsViewModel,
    activity: Activity?
) {
    val navigationState = paymentViewModel.getNavigationState()

    NavHostSetup(
        navigationState = navigationState,
        navController = navController,
        activity = activity
    )

    AnimatedNavHost(
        navController = navController,
        startDestination = startDestination,
    ) {
        composable(
            route = NavigationRoute.General.Payment.name,
        ) {
            Payment(
                viewModel = paymentViewModel,
                navController = navController,
                analyticsViewModel = analyticsViewModel
            )

            BackHandler(
                navController = navController, paymentViewModel = paymentViewModel
            )
        }
        composable(
            route = NavigationRoute.General.PaymentDetails.name,
        ) {
            // detailsViewModel is typed only as ViewModel here and is passed through unchanged.
            PaymentDetails(
                detailsViewModel, navController,
                paymentViewModel
            )
        }
        // The dialog may grow wider than the platform default and closes on back press or on a tap
        // outside it.
        dialog(
            NavigationRoute.General.Dialog.name,
            dialogProperties = DialogProperties(
                usePlatformDefaultWidth = false,
                dismissOnBackPress = true,
                dismissOnClickOutside = true
            )
        ) {
            // The dialog is drawn only when the previous entry carries a serializable "payState"
            // argument, which is passed on as its string form; otherwise the destination shows
            // nothing.
            navController.previousBackStackEntry?.arguments?.let {
                it.getSerializable("payState")?.let {
                        state ->
                    Dialog(
                        paymentViewModel,
                        navController,
                        state.toString()
                    )
                }
            }
        }
    }
}
