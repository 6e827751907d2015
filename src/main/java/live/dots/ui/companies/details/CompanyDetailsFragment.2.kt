package live.dots.ui.companies.details

import android.content.DialogInterface
import android.view.View
import android.view.WindowManager
import com.google.android.material.appbar.AppBarLayout
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.min
import live.dots.R
import live.dots.ui.common.base.BaseDialogFragment

@AndroidEntryPoint
class CompanyDetailsFragment : Hilt_CompanyDetailsFragment() {

    //__________________________________________
    // ATTRIBUTES
    //------------------------------------------

    private var APP_BAR_OFFSET = 0

    //__________________________________________
    // UI
    //------------------------------------------

    private fun showNoInternetDialog() {
        BaseDialogFragment(
            requireContext(),
            getRes().getString(R.string.no_internet_title),
            getRes().getString(R.string.no_internet_message),
            getRes().getString(R.string.general_repeat),
            getRes().getString(R.string.general_ok),
            DialogInterface.OnClickListener { dialog, _ ->
                checkInternetConnecting()
                // Retry checks the connection again and then closes this dialog.
                dialog.dismiss()
            },
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            }
        ).show()
    }

    private fun setupView() {
        binding.layoutData.appBarDetails.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.layoutData.appBarDetails.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            binding.layoutData.collapsingToolbarLayout.isTitleEnabled = (verticalOffset < 0)
            // While product search is showing, the address toolbar stays where it is and the
            // expanded state is left unchanged.
            if (binding.layoutData.toolbarProductsSearch.visibility != View.VISIBLE) {
                // Keeps the address toolbar moving with the collapse, capped at the info block's
                // height. With a 200 px info block, an offset of -150 gives 150, and -300 gives
                // 200.
                binding.layoutData.addressToolbar.translationY =
                    min(
                        binding.layoutData.linearLayoutInfo.height.toFloat(),
                        -verticalOffset.toFloat()
                    )
                // verticalOffset is 0 when fully expanded and grows more negative as the bar
                // collapses. While APP_BAR_OFFSET is 0, only a fully expanded bar counts as
                // expanded.
                viewModel.appBarIsExpanded.value = verticalOffset >= -APP_BAR_OFFSET
            }
        })

        binding.layoutData.recyclerViewInfo.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.layoutData.recyclerViewCategories.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.layoutData.recyclerview.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.layoutSkeleton.skeleton.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.layoutData.addressToolbar.setIsBtnDetailsVisible(true)

        binding.layoutData.imgEmptyProducts.setAnimation(R.raw.search)
        binding.layoutData.toolbarProductsSearch.setBackgroundColor(appThemeHelper.getBackgroundColor())

        binding.layoutData.inputProductsSearch.hint = getRes().getString(R.string.search_products_hint)
        binding.layoutData.inputProductsSearch.setImage(R.drawable.ic_search)

        binding.layoutData.inputProductsSearch.hideDividerView()
        binding.layoutData.searchDividerView.setBackgroundColor(appThemeHelper.getLightGreyColor())
        binding.layoutData.textEmptyProducts.setText(getRes().getString(R.string.search_companies_not_found_title))
        binding.layoutData.textEmptyProductsDescription.setText(getRes().getString(R.string.search_products_not_found_description))
        binding.layoutData.textEmptyProductsDescription.visibility = View.VISIBLE
        binding.layoutData.layoutEmptyProducts.setBackgroundColor(appThemeHelper.getBackgroundColor())

        binding.button.setButtonTitle(getRes().getString(R.string.cart_toolbar_title))

        //SETUP STATUS BAR
        activity?.window?.run {
            // The window must draw the system bar backgrounds for statusBarColor to have any
            // effect, so the flag is added first.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = appThemeHelper.getStatusBarBackgroundColor()
        }

    }
}
