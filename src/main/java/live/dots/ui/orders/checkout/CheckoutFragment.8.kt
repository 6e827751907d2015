package live.dots.ui.orders.checkout

import android.view.View
import androidx.core.view.allViews
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.android.AndroidEntryPoint
import live.dots.ui.common.custom.checkout.DotsInformerBlock

@AndroidEntryPoint
class CheckoutFragment : Hilt_CheckoutFragment() {

    /**
     * The section types this method can hide. It covers every section case in setupAppearance
     * except the standalone "informer".
     */
    private val allBlockTypes =
        listOf(
            "prices",
            "promoCode",
            "userInfo",
            "tips",
            "cashback",
            "delivery",
            "payments",
            "deliveryTimeTypes",
        )

    // Arranges the checkout sections and their informer blocks in the order given by the
    // appearance data; sections that the appearance data does not list are hidden.
    private fun setupAppearance() {
        // With no appearance data, every section is hidden and no informers are built.
        if (viewModel.appearance.isEmpty()) {
            allBlockTypes.forEach {
                // Strings without a branch fall through the when with no effect.
                when (it) {
                    "prices" -> binding.checkoutLayout.layoutCheckoutPricesSection.visibility = View.GONE
                    "promoCode" -> binding.checkoutLayout.layoutCheckoutPromoCodeSection.visibility =
                        View.GONE

                    "userInfo" -> binding.checkoutLayout.layoutCheckoutUserInfoSection.visibility =
                        View.GONE

                    "tips" -> binding.checkoutLayout.layoutCheckoutTipsSection.visibility = View.GONE
                    "cashback" -> binding.checkoutLayout.layoutCashback.visibility = View.GONE
                    "delivery" -> binding.checkoutLayout.layoutDeliveryContainer.visibility = View.GONE
                    "deliveryTimeTypes" -> binding.checkoutLayout.layoutCheckoutDeliveryTimeSection.visibility =
                        View.GONE

                    "payments" -> binding.checkoutLayout.layoutCheckoutPaymentSection.visibility =
                        View.GONE
                }
            }
        } else {
            // Each entry's position in the appearance list becomes the child index in
            // layoutCheckoutContainer. Listed sections end up in list order. Types not matched
            // below, such as any unknown string, are skipped silently.
            viewModel.appearance.forEachIndexed { index, block ->
                when (block.type) {
                    "prices" -> {
                        // The section reference is captured before removal so the same view
                        // instance can be re-added at its new index.
                        val pricesLayout = binding.checkoutLayout.layoutCheckoutPricesSection
                        // A View can have only one parent, so the section is detached before being
                        // re-inserted. Calling addView on a view that still has a parent throws.
                        binding.checkoutLayout.layoutCheckoutContainer.removeView(binding.checkoutLayout.layoutCheckoutPricesSection)
                        DotsInformerBlock(requireContext(), null).apply {
                            block.informer?.let { informer ->
                                if (informer.enabled) {
                                    configure(informer)
                                    tag = "${block.type}Informer"
                                    // Informers are matched by tag across the whole subtree, so
                                    // running this again never adds a second one for the same
                                    // section. The newly built block is simply dropped, and the
                                    // one already shown keeps its earlier configuration.
                                    if (!binding.checkoutLayout.layoutSummary.layoutSummary.allViews
                                            .map { it.tag }.contains("${block.type}Informer")
                                    ) {
                                        // Index 0 places the informer above the section's own
                                        // content.
                                        binding.checkoutLayout.layoutSummary.layoutSummary.addView(
                                            this,
                                            0
                                        )
                                    }
                                }
                            }
                        }
                        binding.checkoutLayout.layoutCheckoutContainer.addView(pricesLayout, index)
                        // Price fields are reordered only when the block carries field data.
                        // Otherwise the existing order stays.
                        block.data?.fields?.let { fields ->
                            sortPricesFields(fields)
                        }
                    }

                    "promoCode" -> {
                        val layout = binding.checkoutLayout.layoutCheckoutPromoCodeSection
                        binding.checkoutLayout.layoutCheckoutContainer.removeView(binding.checkoutLayout.layoutCheckoutPromoCodeSection)
                        DotsInformerBlock(requireContext(), null).apply {
                            block.informer?.let { informer ->
                                if (informer.enabled) {
                                    configure(informer)
                                    tag = "${block.type}Informer"
                                    if (!binding.checkoutLayout.layoutPromo.allViews
                                            .map { it.tag }
                                            .contains("${block.type}Informer")
                                    ) {
                                        // The duplicate check runs on the same view that receives
                                        // the informer, so a second pass finds the existing tag.
                                        binding.checkoutLayout.layoutPromo.addView(this, 0)
                                    }
                                }
                            }
                        }
                        // The section is inserted at its list position only after its informer has
                        // been attached.
                        binding.checkoutLayout.layoutCheckoutContainer.addView(layout, index)
                    }


                    "userInfo" -> {
                        val layout = binding.checkoutLayout.layoutCheckoutUserInfoSection
                        binding.checkoutLayout.layoutCheckoutContainer.removeView(binding.checkoutLayout.layoutCheckoutUserInfoSection)
                        DotsInformerBlock(requireContext(), null).apply {
                            // The informer call returns whatever the inner let returns, not Unit,
                            // so the fallback after "?:" runs when informer is null. It also runs
                            // when fields are null, but then it does nothing. Fields are sorted on
                            // the enabled, disabled and missing-informer paths. Only the enabled
                            // path passes 1 as the first argument.
                            block.informer?.let { informer ->
                                if (informer.enabled) {
                                    configure(informer)
                                    tag = "${block.type}Informer"
                                    if (!binding.checkoutLayout.layoutUserInfo.containerUserData.allViews
                                            .map { it.tag }
                                            .contains("${block.type}Informer")
                                    ) {
                                        binding.checkoutLayout.layoutUserInfo.root.addView(this, 0)
                                    }
                                    block.data?.fields?.let { fields ->
                                        sortUserInfoFields(1, fields)
                                    }
                                } else {
                                    block.data?.fields?.let { fields ->
                                        sortUserInfoFields(fields = fields)
                                    }
                                }
                            } ?: block.data?.fields?.let { fields ->
                                sortUserInfoFields(fields = fields)
                            }
                        }
                        // The call button is hidden unless the flag is explicitly true, so missing
                        // data or a null flag both hide it.
                        binding.checkoutLayout.layoutUserInfo.doNotCallView.visibility =
                            if (block.data?.showOrderConfirmationCallButton == true) View.VISIBLE else View.GONE
                        binding.checkoutLayout.layoutCheckoutContainer.addView(layout, index)
                    }

                    "tips" -> {
                        val layout = binding.checkoutLayout.layoutCheckoutTipsSection
                        binding.checkoutLayout.layoutCheckoutContainer.removeView(binding.checkoutLayout.layoutCheckoutTipsSection)
                        DotsInformerBlock(requireContext(), null).apply {
                            block.informer?.let { informer ->
                                if (informer.enabled) {
                                    configure(informer)
                                    tag = "${block.type}Informer"
                                    if (!binding.checkoutLayout.layoutTipsView.layoutTips.allViews
                                            .map { it.tag }
                                            .contains("${block.type}Informer")
                                    ) {
                                        binding.checkoutLayout.layoutTipsView.root.addView(this, 0)
                                    }
                                }
                            }
                        }
                        binding.checkoutLayout.layoutCheckoutContainer.addView(layout, index)
                        // A null or empty hint hides the tips description. The check runs on every
                        // pass, so the description can switch either way.
                        binding.checkoutLayout.layoutTipsView.textTipsDescription.visibility =
                            if (block.data?.textHint.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }

                    "cashback" -> {
                        val layout = binding.checkoutLayout.layoutCashback
                        binding.checkoutLayout.layoutCheckoutContainer.removeView(binding.checkoutLayout.layoutCashback)
                        DotsInformerBlock(requireContext(), null).apply {
                            block.informer?.let { informer ->
                                if (informer.enabled) {
                                    configure(informer)
                                    tag = "${block.type}Informer"
                                    if (!binding.checkoutLayout.layoutCashbackInfo.allViews
                                            .map { it.tag }
                                            .contains("${block.type}Informer")
                                    ) {
                                        binding.checkoutLayout.layoutCashbackInfo.addView(this, 0)
                                    }
                                }
                            }
                        }
                        // The cashback section is re-inserted at its list position even when no
                        // informer is enabled.
                        binding.checkoutLayout.layoutCheckoutContainer.addView(layout, index)
                    }

                    "informer" -> {
                        DotsInformerBlock(requireContext(), null).apply {
                            // The standalone informer is shown only when its platforms include
                            // "android" and the informer is enabled. Only in that case is the
                            // static informer section removed.
                            if (block.platforms.contains("android")) {
                                block.informer?.let { informer ->
                                    if (informer.enabled) {
                                        configure(informer)
                                        // Tagged with the bare type, not "<type>Informer". The
                                        // duplicate check below then means the container holds at
                                        // most one standalone informer, even if the list has
                                        // several "informer" entries.
                                        tag = block.type
                                        binding.checkoutLayout.layoutCheckoutContainer.removeView(
                                            binding.checkoutLayout.layoutCheckoutInformerSection
                                        )
                                        // allViews includes the container itself and all its
                                        // descendants, not just its direct children.
                                        if (!binding.checkoutLayout.layoutCheckoutContainer.allViews
                                                .map { it.tag }.contains(block.type)
                                        ) {
                                            binding.checkoutLayout.layoutCheckoutContainer.addView(
                                                this,
                                                index
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    "delivery" -> {
                        val layout = binding.checkoutLayout.layoutDeliveryContainer
                        binding.checkoutLayout.layoutCheckoutContainer.removeView(binding.checkoutLayout.layoutDeliveryContainer)
                        DotsInformerBlock(requireContext(), null).apply {
                            block.informer?.let { informer ->
                                if (informer.enabled) {
                                    configure(informer)
                                    tag = "${block.type}Informer"
                                    if (!binding.checkoutLayout.layoutDelivery.allViews
                                            .map { it.tag }
                                            .contains("${block.type}Informer")
                                    ) {
                                        binding.checkoutLayout.layoutDelivery.addView(this, 0)
                                    }
                                }
                            }
                        }
                        // The delivery container moves as a whole, together with any informer
                        // added inside layoutDelivery.
                        binding.checkoutLayout.layoutCheckoutContainer.addView(layout, index)
                    }

                    "deliveryTimeTypes" -> {
                        val layout = binding.checkoutLayout.layoutCheckoutDeliveryTimeSection
                        binding.checkoutLayout.layoutCheckoutContainer.removeView(binding.checkoutLayout.layoutCheckoutDeliveryTimeSection)
                        DotsInformerBlock(requireContext(), null).apply {
                            block.informer?.let { informer ->
                                if (informer.enabled) {
                                    configure(informer)
                                    tag = "${block.type}Informer"
                                    if (!binding.checkoutLayout.layoutTimeDelivery.allViews
                                            .map { it.tag }
                                            .contains("${block.type}Informer")
                                    ) {
                                        binding.checkoutLayout.layoutTimeDelivery.addView(this, 0)
                                    }
                                }
                            }
                        }
                        // The delivery time section is re-inserted even when its informer is
                        // missing or disabled.
                        binding.checkoutLayout.layoutCheckoutContainer.addView(layout, index)
                    }

                    "payments" -> {
                        val layout = binding.checkoutLayout.layoutCheckoutPaymentSection
                        binding.checkoutLayout.layoutCheckoutContainer.removeView(binding.checkoutLayout.layoutCheckoutPaymentSection)
                        DotsInformerBlock(requireContext(), null).apply {
                            block.informer?.let { informer ->
                                if (informer.enabled) {
                                    configure(informer)
                                    tag = "${block.type}Informer"
                                    if (!binding.checkoutLayout.layoutPayment.allViews
                                            .map { it.tag }
                                            .contains("${block.type}Informer")
                                    ) {
                                        binding.checkoutLayout.layoutPayment.addView(this, 0)
                                    }
                                }
                            }
                        }
                        // The change field is shown only when restFieldEnabled is true,
                        // selectedPaymentType is 1 and the remote config flag is true. An unset
                        // remote key reads as false. If restFieldEnabled is null, the current
                        // visibility is left untouched.
                        block.data?.restFieldEnabled?.let { restFieldEnabled ->
                            binding.checkoutLayout.inputChange.visibility = if (restFieldEnabled && viewModel.selectedPaymentType == 1 &&
                                FirebaseRemoteConfig.getInstance()
                                    .getBoolean("shouldShowChangeField")
                            ) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }
                        // The payment section is re-inserted after the change-field visibility has
                        // been decided.
                        binding.checkoutLayout.layoutCheckoutContainer.addView(layout, index)
                    }
                }
            }
            (allBlockTypes.toSet().minus(viewModel.appearance.map { it.type }.toSet()).toList())
                .forEach {
                    // Sections missing from the appearance list stay attached where they were, and
                    // only their visibility changes. Nothing in this method sets a section back to
                    // VISIBLE. "informer" is not in allBlockTypes, so it is never handled here.
                    when (it) {
                        "prices" -> {
                            val pricesLayout = binding.checkoutLayout.layoutCheckoutPricesSection
                            pricesLayout.visibility = View.GONE
                        }

                        "promoCode" -> {
                            val promoCodeLayout = binding.checkoutLayout.layoutCheckoutPromoCodeSection
                            promoCodeLayout.visibility = View.GONE
                        }

                        "userInfo" -> {
                            val userLayout = binding.checkoutLayout.layoutCheckoutUserInfoSection
                            userLayout.visibility = View.GONE
                        }

                        "tips" -> {
                            val tipsLayout = binding.checkoutLayout.layoutCheckoutTipsSection
                            tipsLayout.visibility = View.GONE
                        }

                        "cashback" -> {
                            val cashbackLayout = binding.checkoutLayout.layoutCashback
                            cashbackLayout.visibility = View.GONE
                        }

                        "delivery" -> {
                            val deliveryLayout = binding.checkoutLayout.layoutDeliveryContainer
                            deliveryLayout.visibility = View.GONE
                        }

                        "deliveryTimeTypes" -> {
                            val deliveryTimeTypesLayout =
                                binding.checkoutLayout.layoutCheckoutDeliveryTimeSection
                            deliveryTimeTypesLayout.visibility = View.GONE
                        }

                        "payments" -> {
                            val paymentsLayout = binding.checkoutLayout.layoutCheckoutPaymentSection
                            paymentsLayout.visibility = View.GONE
                        }
                    }
                }
        }
    }
}
