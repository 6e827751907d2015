/*
 * Builds repository and interactor objects by handing already-built dependencies straight to their
 * constructors. Neither function caches anything, so each call creates a new instance.
 */
package live.dots.di

import live.dots.analytic.AnalyticManager
import live.dots.database.dao.CartItemDao
import live.dots.database.dao.ItemsDao
import live.dots.database.dao.UserStateDao
import live.dots.local.LocalStorageService
import live.dots.network.ApiService
import live.dots.repository.CompaniesRepository
import live.dots.repository.ItemsRepository
import live.dots.repository.UserRepository
import live.dots.ui.companies.ItemsInteractor
import live.dots.utils.helpers.schedulers.PromotionScheduleHelper

/**
 * The module behind the RepositoryModule_Provide*Factory classes.
 */
object RepositoryModule {
    /**
     * Passes each argument to the UserRepository constructor in the order it was received.
     */
    fun provideUserRepository(
        localStorageService: LocalStorageService,
        apiService: ApiService,
        userStateDao: UserStateDao,
        analyticManager: AnalyticManager
    ) = UserRepository(localStorageService, apiService, userStateDao, analyticManager)

    /**
     * ItemsInteractor takes localStorageService fourth, ahead of cartItemDao and itemsDao, so the
     * call's argument order differs from this function's parameter order.
     */
    fun provideItemsInteractor(
        itemsRepository: ItemsRepository,
        companiesRepository: CompaniesRepository,
        promotionScheduleHelper: PromotionScheduleHelper,
        cartItemDao: CartItemDao,
        itemsDao: ItemsDao,
        localStorageService: LocalStorageService
    ) = ItemsInteractor(itemsRepository, companiesRepository, promotionScheduleHelper, localStorageService, cartItemDao, itemsDao)

}
