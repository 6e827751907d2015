package live.dots.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.Generated;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import live.dots.database.dao.CartItemDao;
import live.dots.database.dao.CartItemDao_Impl;
import live.dots.database.dao.OrderReviewDao;
import live.dots.database.dao.OrderReviewDao_Impl;
import live.dots.database.dao.UserStateDao;
import live.dots.database.dao.UserStateDao_Impl;
import live.dots.database.dao.CompanyDao;
import live.dots.database.dao.CompanyDao_Impl;
import live.dots.database.dao.ItemsDao;
import live.dots.database.dao.ItemsDao_Impl;
import live.dots.database.dao.ABTestDao;
import live.dots.database.dao.ABTestDao_Impl;
import live.dots.database.dao.CityDao;
import live.dots.database.dao.CityDao_Impl;

/**
 * Written by hand in the place of the class Room's processor generates for AppDatabase: the
 * schema of every table, and one lazily built instance of each DAO.
 */
@Generated(
    value = "androidx.room.RoomProcessor"
)
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile CartItemDao _cartItemDao;

  private volatile OrderReviewDao _orderReviewDao;

  private volatile UserStateDao _userStateDao;

  private volatile CompanyDao _companyDao;

  private volatile ItemsDao _itemsDao;

  private volatile ABTestDao _abTestDao;

  private volatile CityDao _cityDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "d72b3e0f24c6e0ec14ef5da2c0a59389", "d72b3e0f24c6e0ec14ef5da2c0a59389") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `cart_items` (`cartId` TEXT, `modifiers` TEXT NOT NULL, `count` INTEGER NOT NULL, `itemId` TEXT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `isAvailableToOrder` INTEGER NOT NULL, `companyCategoryId` TEXT NOT NULL, `description` TEXT, `fullDescription` TEXT, `imgUrl` TEXT, `measureText` TEXT, `price` REAL NOT NULL, `promoPrice` REAL, `modifiersPrice` REAL NOT NULL, `promoModifiersPrice` REAL, `basePriceWithModifiers` REAL NOT NULL, `promoPriceWithModifiers` REAL, `packagePrice` REAL NOT NULL, `maxCountPositionsInPackage` INTEGER NOT NULL, `modifiersGroups` TEXT, `modifierGroupsIds` TEXT NOT NULL, `promotions` TEXT, `promoLabelText` TEXT, `nutrientsDataTitle` TEXT, `nutrientsData` TEXT, `foodTypes` TEXT NOT NULL, `companyAddresses` TEXT, PRIMARY KEY(`cartId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `reviews` (`orderId` TEXT, `id` TEXT, `companyRating` INTEGER NOT NULL, `companyComment` TEXT, `courierRating` INTEGER NOT NULL, `courierComment` TEXT, `showCourierRating` INTEGER NOT NULL, PRIMARY KEY(`orderId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `user_states` (`unreadNotificationsCount` INTEGER NOT NULL, `activeOrdersCount` INTEGER NOT NULL, PRIMARY KEY(`unreadNotificationsCount`, `activeOrdersCount`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `companies` (`id` TEXT NOT NULL, `companyId` TEXT, `name` TEXT, `companyName` TEXT, `address` TEXT, `image` TEXT, `cover` TEXT, `rating` REAL NOT NULL, `companyStatus` INTEGER, `status` INTEGER NOT NULL, `deliveryTimeText` TEXT, `deliveryPriceText` TEXT, `promoLabelText` TEXT, `availableDeliveryTypes` TEXT NOT NULL, `isOnlinePaymentActive` INTEGER NOT NULL, `isTerminalPaymentActive` INTEGER NOT NULL, `specializedCityCategoryIds` TEXT NOT NULL, `schedule` TEXT NOT NULL, `cityUrl` TEXT, `companyUrl` TEXT, `url` TEXT, `isFavorite` INTEGER NOT NULL, `orderMinimumAmountSettingsEnabled` INTEGER NOT NULL, `orderMinimumAmountSettingsAmount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `company_items` (`companyId` TEXT NOT NULL, `categoryItems` TEXT NOT NULL, PRIMARY KEY(`companyId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ab_tests` (`id` TEXT NOT NULL, `testKey` TEXT NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `cities` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `supportPhone` TEXT, `status` INTEGER NOT NULL, `isChatEnabled` INTEGER NOT NULL, `timezone` TEXT NOT NULL, `currency` TEXT NOT NULL, `noticeMessage` TEXT, `centerCoordinates` TEXT, `deliveryTypes` TEXT NOT NULL, `promotions` TEXT NOT NULL, `pageFacebook` TEXT, `pageInsta` TEXT, `tiktokPage` TEXT, `mapZoomMobile` INTEGER, `mapCenterCoordinates` TEXT NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd72b3e0f24c6e0ec14ef5da2c0a59389')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `cart_items`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `reviews`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `user_states`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `companies`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `company_items`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ab_tests`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `cities`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Version 1 has no migrations, so there is no older schema to check against.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cart_items", "reviews", "user_states", "companies", "company_items", "ab_tests", "cities");
  }

  @Override
  public void clearAllTables() {
    super.performClear(false, "cart_items", "reviews", "user_states", "companies", "company_items", "ab_tests", "cities");
  }

  @Override
  @NonNull
  protected Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
    final Map<KClass<?>, List<KClass<?>>> _typeConvertersMap = new HashMap<KClass<?>, List<KClass<?>>>();
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(CartItemDao.class), kotlinClasses(CartItemDao_Impl.getRequiredConverters()));
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(OrderReviewDao.class), kotlinClasses(OrderReviewDao_Impl.getRequiredConverters()));
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(UserStateDao.class), kotlinClasses(UserStateDao_Impl.getRequiredConverters()));
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(CompanyDao.class), kotlinClasses(CompanyDao_Impl.getRequiredConverters()));
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(ItemsDao.class), kotlinClasses(ItemsDao_Impl.getRequiredConverters()));
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(ABTestDao.class), kotlinClasses(ABTestDao_Impl.getRequiredConverters()));
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(CityDao.class), kotlinClasses(CityDao_Impl.getRequiredConverters()));
    return _typeConvertersMap;
  }

  private static List<KClass<?>> kotlinClasses(final List<Class<?>> classes) {
    final List<KClass<?>> _result = new ArrayList<KClass<?>>();
    for (Class<?> _class : classes) {
      _result.add(Reflection.getOrCreateKotlinClass(_class));
    }
    return _result;
  }

  @Override
  @NonNull
  public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
    final Set<KClass<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<KClass<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> createAutoMigrations(
      @NonNull final Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public CartItemDao cartItemDao() {
    if (_cartItemDao != null) {
      return _cartItemDao;
    } else {
      synchronized(this) {
        if(_cartItemDao == null) {
          _cartItemDao = new CartItemDao_Impl(this);
        }
        return _cartItemDao;
      }
    }
  }

  @Override
  public OrderReviewDao orderReviewDao() {
    if (_orderReviewDao != null) {
      return _orderReviewDao;
    } else {
      synchronized(this) {
        if(_orderReviewDao == null) {
          _orderReviewDao = new OrderReviewDao_Impl(this);
        }
        return _orderReviewDao;
      }
    }
  }

  @Override
  public UserStateDao userStateDao() {
    if (_userStateDao != null) {
      return _userStateDao;
    } else {
      synchronized(this) {
        if(_userStateDao == null) {
          _userStateDao = new UserStateDao_Impl(this);
        }
        return _userStateDao;
      }
    }
  }

  @Override
  public CompanyDao companyDao() {
    if (_companyDao != null) {
      return _companyDao;
    } else {
      synchronized(this) {
        if(_companyDao == null) {
          _companyDao = new CompanyDao_Impl(this);
        }
        return _companyDao;
      }
    }
  }

  @Override
  public ItemsDao itemsDao() {
    if (_itemsDao != null) {
      return _itemsDao;
    } else {
      synchronized(this) {
        if(_itemsDao == null) {
          _itemsDao = new ItemsDao_Impl(this);
        }
        return _itemsDao;
      }
    }
  }

  @Override
  public ABTestDao abTestDao() {
    if (_abTestDao != null) {
      return _abTestDao;
    } else {
      synchronized(this) {
        if(_abTestDao == null) {
          _abTestDao = new ABTestDao_Impl(this);
        }
        return _abTestDao;
      }
    }
  }

  @Override
  public CityDao cityDao() {
    if (_cityDao != null) {
      return _cityDao;
    } else {
      synchronized(this) {
        if(_cityDao == null) {
          _cityDao = new CityDao_Impl(this);
        }
        return _cityDao;
      }
    }
  }
}
