/*
 * Declares the Room database over seven entity tables at schema version 1. Schema export is turned
 * off, so Room writes no schema file. AppDatabase_Impl implements each abstract DAO getter,
 * building one instance per DAO on its first call and returning that instance afterwards. NAME is
 * a compile-time constant holding the database's name.
 */
package live.dots.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import live.dots.database.converters.CityConverter
import live.dots.database.converters.CompanyConverter
import live.dots.database.converters.ItemConverter
import live.dots.database.dao.ABTestDao
import live.dots.database.dao.CartItemDao
import live.dots.database.dao.CityDao
import live.dots.database.dao.CompanyDao
import live.dots.database.dao.ItemsDao
import live.dots.database.dao.OrderReviewDao
import live.dots.database.dao.UserStateDao
import live.dots.database.model.ABTestEntity
import live.dots.database.model.CartItemEntity
import live.dots.database.model.CityEntity
import live.dots.database.model.CompanyItemsEntity
import live.dots.database.model.CompanyShortEntity
import live.dots.database.model.OrderReviewEntity
import live.dots.database.model.UserStateEntity

/**
 * The app's one Room database. Its implementation, AppDatabase_Impl, is written by hand in the
 * place of the one Room's processor generates.
 */
@Database(
    entities = [
        CartItemEntity::class, OrderReviewEntity::class, UserStateEntity::class,
        CompanyShortEntity::class, CompanyItemsEntity::class, ABTestEntity::class, CityEntity::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * Converters listed at database level apply to every DAO and entity of this database, so each of
 * the seven tables can store the types these three handle.
 */
@TypeConverters(CityConverter::class, CompanyConverter::class, ItemConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun cartItemDao(): CartItemDao
    abstract fun orderReviewDao(): OrderReviewDao
    abstract fun userStateDao(): UserStateDao
    abstract fun companyDao(): CompanyDao
    abstract fun itemsDao(): ItemsDao
    abstract fun abTestDao(): ABTestDao
    abstract fun cityDao(): CityDao

    companion object {
        const val NAME = "dots.db"
    }
}
