package live.dots.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.processing.Generated;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import live.dots.database.converters.ItemConverter;
import live.dots.database.model.CartItemEntity;
import live.dots.database.model.ItemEntity;
import live.dots.model.item.ItemCompanyAddress;
import live.dots.model.item.ItemPromotion;
import live.dots.model.item.Nutrient;
import live.dots.model.item.modifiers.Modifier;
import live.dots.model.item.modifiers.ModifierGroup;

@Generated(
    value = "androidx.room.RoomProcessor"
)
@SuppressWarnings({"unchecked", "deprecation"})
public final class CartItemDao_Impl implements CartItemDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<CartItemEntity> __insertAdapterOfCartItemEntity;

  private final EntityDeleteOrUpdateAdapter<CartItemEntity> __deleteAdapterOfCartItemEntity;

  private final EntityDeleteOrUpdateAdapter<CartItemEntity> __updateAdapterOfCartItemEntity;

  private final ItemConverter __itemConverter = new ItemConverter();

  @SuppressWarnings("this-escape")
  public CartItemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCartItemEntity = new EntityInsertAdapter<CartItemEntity>() {
      @Override
      protected @NonNull String createQuery() {
        return "INSERT OR REPLACE INTO `cart_items` (`cartId`,`modifiers`,`count`,`itemId`,`name`,`url`,`isAvailableToOrder`,`companyCategoryId`,`description`,`fullDescription`,`imgUrl`,`measureText`,`price`,`promoPrice`,`modifiersPrice`,`promoModifiersPrice`,`basePriceWithModifiers`,`promoPriceWithModifiers`,`packagePrice`,`maxCountPositionsInPackage`,`modifiersGroups`,`modifierGroupsIds`,`promotions`,`promoLabelText`,`nutrientsDataTitle`,`nutrientsData`,`foodTypes`,`companyAddresses`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CartItemEntity entity) {
        if (entity.getCartId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getCartId());
        }
        final String _tmp = __itemConverter.modifiersListToString(entity.getModifiers());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
        statement.bindLong(3, entity.getCount());
        final ItemEntity _item = entity.getItem();
        if (_item.getItemId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, _item.getItemId());
        }
        if (_item.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _item.getName());
        }
        if (_item.getUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _item.getUrl());
        }
        final int _tmp_1 = _item.isAvailableToOrder() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        if (_item.getCompanyCategoryId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _item.getCompanyCategoryId());
        }
        if (_item.getDescription() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, _item.getDescription());
        }
        if (_item.getFullDescription() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _item.getFullDescription());
        }
        if (_item.getImgUrl() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, _item.getImgUrl());
        }
        if (_item.getMeasureText() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, _item.getMeasureText());
        }
        statement.bindDouble(13, _item.getPrice());
        if (_item.getPromoPrice() == null) {
          statement.bindNull(14);
        } else {
          statement.bindDouble(14, _item.getPromoPrice());
        }
        statement.bindDouble(15, _item.getModifiersPrice());
        if (_item.getPromoModifiersPrice() == null) {
          statement.bindNull(16);
        } else {
          statement.bindDouble(16, _item.getPromoModifiersPrice());
        }
        statement.bindDouble(17, _item.getBasePriceWithModifiers());
        if (_item.getPromoPriceWithModifiers() == null) {
          statement.bindNull(18);
        } else {
          statement.bindDouble(18, _item.getPromoPriceWithModifiers());
        }
        statement.bindDouble(19, _item.getPackagePrice());
        statement.bindLong(20, _item.getMaxCountPositionsInPackage());
        final String _tmp_2 = __itemConverter.modifiersGroupListToString(_item.getModifiersGroups());
        if (_tmp_2 == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, _tmp_2);
        }
        final String _tmp_3 = __itemConverter.stringListToString(_item.getModifierGroupsIds());
        if (_tmp_3 == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, _tmp_3);
        }
        final String _tmp_4 = __itemConverter.promoListToString(_item.getPromotions());
        if (_tmp_4 == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, _tmp_4);
        }
        if (_item.getPromoLabelText() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, _item.getPromoLabelText());
        }
        if (_item.getNutrientsDataTitle() == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, _item.getNutrientsDataTitle());
        }
        final String _tmp_5 = __itemConverter.nutrientListToString(_item.getNutrientsData());
        if (_tmp_5 == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, _tmp_5);
        }
        final String _tmp_6 = __itemConverter.stringListToString(_item.getFoodTypes());
        if (_tmp_6 == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, _tmp_6);
        }
        final String _tmp_7 = __itemConverter.companyAddressesListToString(_item.getCompanyAddresses());
        if (_tmp_7 == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, _tmp_7);
        }
      }
    };
    this.__deleteAdapterOfCartItemEntity = new EntityDeleteOrUpdateAdapter<CartItemEntity>() {
      @Override
      protected @NonNull String createQuery() {
        return "DELETE FROM `cart_items` WHERE `cartId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CartItemEntity entity) {
        if (entity.getCartId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getCartId());
        }
      }
    };
    this.__updateAdapterOfCartItemEntity = new EntityDeleteOrUpdateAdapter<CartItemEntity>() {
      @Override
      protected @NonNull String createQuery() {
        return "UPDATE OR ABORT `cart_items` SET `cartId` = ?,`modifiers` = ?,`count` = ?,`itemId` = ?,`name` = ?,`url` = ?,`isAvailableToOrder` = ?,`companyCategoryId` = ?,`description` = ?,`fullDescription` = ?,`imgUrl` = ?,`measureText` = ?,`price` = ?,`promoPrice` = ?,`modifiersPrice` = ?,`promoModifiersPrice` = ?,`basePriceWithModifiers` = ?,`promoPriceWithModifiers` = ?,`packagePrice` = ?,`maxCountPositionsInPackage` = ?,`modifiersGroups` = ?,`modifierGroupsIds` = ?,`promotions` = ?,`promoLabelText` = ?,`nutrientsDataTitle` = ?,`nutrientsData` = ?,`foodTypes` = ?,`companyAddresses` = ? WHERE `cartId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CartItemEntity entity) {
        if (entity.getCartId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getCartId());
        }
        final String _tmp = __itemConverter.modifiersListToString(entity.getModifiers());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
        statement.bindLong(3, entity.getCount());
        final ItemEntity _item = entity.getItem();
        if (_item.getItemId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, _item.getItemId());
        }
        if (_item.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _item.getName());
        }
        if (_item.getUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _item.getUrl());
        }
        final int _tmp_1 = _item.isAvailableToOrder() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        if (_item.getCompanyCategoryId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _item.getCompanyCategoryId());
        }
        if (_item.getDescription() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, _item.getDescription());
        }
        if (_item.getFullDescription() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _item.getFullDescription());
        }
        if (_item.getImgUrl() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, _item.getImgUrl());
        }
        if (_item.getMeasureText() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, _item.getMeasureText());
        }
        statement.bindDouble(13, _item.getPrice());
        if (_item.getPromoPrice() == null) {
          statement.bindNull(14);
        } else {
          statement.bindDouble(14, _item.getPromoPrice());
        }
        statement.bindDouble(15, _item.getModifiersPrice());
        if (_item.getPromoModifiersPrice() == null) {
          statement.bindNull(16);
        } else {
          statement.bindDouble(16, _item.getPromoModifiersPrice());
        }
        statement.bindDouble(17, _item.getBasePriceWithModifiers());
        if (_item.getPromoPriceWithModifiers() == null) {
          statement.bindNull(18);
        } else {
          statement.bindDouble(18, _item.getPromoPriceWithModifiers());
        }
        statement.bindDouble(19, _item.getPackagePrice());
        statement.bindLong(20, _item.getMaxCountPositionsInPackage());
        final String _tmp_2 = __itemConverter.modifiersGroupListToString(_item.getModifiersGroups());
        if (_tmp_2 == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, _tmp_2);
        }
        final String _tmp_3 = __itemConverter.stringListToString(_item.getModifierGroupsIds());
        if (_tmp_3 == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, _tmp_3);
        }
        final String _tmp_4 = __itemConverter.promoListToString(_item.getPromotions());
        if (_tmp_4 == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, _tmp_4);
        }
        if (_item.getPromoLabelText() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, _item.getPromoLabelText());
        }
        if (_item.getNutrientsDataTitle() == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, _item.getNutrientsDataTitle());
        }
        final String _tmp_5 = __itemConverter.nutrientListToString(_item.getNutrientsData());
        if (_tmp_5 == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, _tmp_5);
        }
        final String _tmp_6 = __itemConverter.stringListToString(_item.getFoodTypes());
        if (_tmp_6 == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, _tmp_6);
        }
        final String _tmp_7 = __itemConverter.companyAddressesListToString(_item.getCompanyAddresses());
        if (_tmp_7 == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, _tmp_7);
        }
        if (entity.getCartId() == null) {
          statement.bindNull(29);
        } else {
          statement.bindText(29, entity.getCartId());
        }
      }
    };
  }

  @Override
  public Object insert(final CartItemEntity cartItem,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfCartItemEntity.insert(_connection, cartItem);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object delete(final List<CartItemEntity> cartItems,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __deleteAdapterOfCartItemEntity.handleMultiple(_connection, cartItems);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object update(final CartItemEntity cartItem,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __updateAdapterOfCartItemEntity.handle(_connection, cartItem);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Flow<List<CartItemEntity>> cartItems() {
    final String _sql = "SELECT * FROM cart_items";
    return FlowUtil.createFlow(__db, false, new String[] {"cart_items"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfCartId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cartId");
        final int _columnIndexOfModifiers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifiers");
        final int _columnIndexOfCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "count");
        final int _columnIndexOfItemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfIsAvailableToOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isAvailableToOrder");
        final int _columnIndexOfCompanyCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "companyCategoryId");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfFullDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fullDescription");
        final int _columnIndexOfImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrl");
        final int _columnIndexOfMeasureText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureText");
        final int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
        final int _columnIndexOfPromoPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoPrice");
        final int _columnIndexOfModifiersPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifiersPrice");
        final int _columnIndexOfPromoModifiersPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoModifiersPrice");
        final int _columnIndexOfBasePriceWithModifiers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "basePriceWithModifiers");
        final int _columnIndexOfPromoPriceWithModifiers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoPriceWithModifiers");
        final int _columnIndexOfPackagePrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packagePrice");
        final int _columnIndexOfMaxCountPositionsInPackage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxCountPositionsInPackage");
        final int _columnIndexOfModifiersGroups = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifiersGroups");
        final int _columnIndexOfModifierGroupsIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifierGroupsIds");
        final int _columnIndexOfPromotions = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promotions");
        final int _columnIndexOfPromoLabelText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoLabelText");
        final int _columnIndexOfNutrientsDataTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nutrientsDataTitle");
        final int _columnIndexOfNutrientsData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nutrientsData");
        final int _columnIndexOfFoodTypes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "foodTypes");
        final int _columnIndexOfCompanyAddresses = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "companyAddresses");
        final List<CartItemEntity> _result = new ArrayList<CartItemEntity>();
        while (_stmt.step()) {
          final CartItemEntity _item;
          final String _tmpCartId;
          if (_stmt.isNull(_columnIndexOfCartId)) {
            _tmpCartId = null;
          } else {
            _tmpCartId = _stmt.getText(_columnIndexOfCartId);
          }
          final List<Modifier> _tmpModifiers;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfModifiers)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfModifiers);
          }
          _tmpModifiers = __itemConverter.stringToModifiersList(_tmp);
          final int _tmpCount;
          _tmpCount = (int) (_stmt.getLong(_columnIndexOfCount));
          final ItemEntity _tmpItem;
          final String _tmpItemId;
          if (_stmt.isNull(_columnIndexOfItemId)) {
            _tmpItemId = null;
          } else {
            _tmpItemId = _stmt.getText(_columnIndexOfItemId);
          }
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final boolean _tmpIsAvailableToOrder;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsAvailableToOrder));
          _tmpIsAvailableToOrder = _tmp_1 != 0;
          final String _tmpCompanyCategoryId;
          if (_stmt.isNull(_columnIndexOfCompanyCategoryId)) {
            _tmpCompanyCategoryId = null;
          } else {
            _tmpCompanyCategoryId = _stmt.getText(_columnIndexOfCompanyCategoryId);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpFullDescription;
          if (_stmt.isNull(_columnIndexOfFullDescription)) {
            _tmpFullDescription = null;
          } else {
            _tmpFullDescription = _stmt.getText(_columnIndexOfFullDescription);
          }
          final String _tmpImgUrl;
          if (_stmt.isNull(_columnIndexOfImgUrl)) {
            _tmpImgUrl = null;
          } else {
            _tmpImgUrl = _stmt.getText(_columnIndexOfImgUrl);
          }
          final String _tmpMeasureText;
          if (_stmt.isNull(_columnIndexOfMeasureText)) {
            _tmpMeasureText = null;
          } else {
            _tmpMeasureText = _stmt.getText(_columnIndexOfMeasureText);
          }
          final double _tmpPrice;
          _tmpPrice = _stmt.getDouble(_columnIndexOfPrice);
          final Double _tmpPromoPrice;
          if (_stmt.isNull(_columnIndexOfPromoPrice)) {
            _tmpPromoPrice = null;
          } else {
            _tmpPromoPrice = _stmt.getDouble(_columnIndexOfPromoPrice);
          }
          final double _tmpModifiersPrice;
          _tmpModifiersPrice = _stmt.getDouble(_columnIndexOfModifiersPrice);
          final Double _tmpPromoModifiersPrice;
          if (_stmt.isNull(_columnIndexOfPromoModifiersPrice)) {
            _tmpPromoModifiersPrice = null;
          } else {
            _tmpPromoModifiersPrice = _stmt.getDouble(_columnIndexOfPromoModifiersPrice);
          }
          final double _tmpBasePriceWithModifiers;
          _tmpBasePriceWithModifiers = _stmt.getDouble(_columnIndexOfBasePriceWithModifiers);
          final Double _tmpPromoPriceWithModifiers;
          if (_stmt.isNull(_columnIndexOfPromoPriceWithModifiers)) {
            _tmpPromoPriceWithModifiers = null;
          } else {
            _tmpPromoPriceWithModifiers = _stmt.getDouble(_columnIndexOfPromoPriceWithModifiers);
          }
          final double _tmpPackagePrice;
          _tmpPackagePrice = _stmt.getDouble(_columnIndexOfPackagePrice);
          final int _tmpMaxCountPositionsInPackage;
          _tmpMaxCountPositionsInPackage = (int) (_stmt.getLong(_columnIndexOfMaxCountPositionsInPackage));
          final List<ModifierGroup> _tmpModifiersGroups;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfModifiersGroups)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfModifiersGroups);
          }
          _tmpModifiersGroups = __itemConverter.stringToModifiersGroupList(_tmp_2);
          final List<String> _tmpModifierGroupsIds;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfModifierGroupsIds)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfModifierGroupsIds);
          }
          _tmpModifierGroupsIds = __itemConverter.stringToStringList(_tmp_3);
          final List<ItemPromotion> _tmpPromotions;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfPromotions)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfPromotions);
          }
          _tmpPromotions = __itemConverter.stringToPromoList(_tmp_4);
          final String _tmpPromoLabelText;
          if (_stmt.isNull(_columnIndexOfPromoLabelText)) {
            _tmpPromoLabelText = null;
          } else {
            _tmpPromoLabelText = _stmt.getText(_columnIndexOfPromoLabelText);
          }
          final String _tmpNutrientsDataTitle;
          if (_stmt.isNull(_columnIndexOfNutrientsDataTitle)) {
            _tmpNutrientsDataTitle = null;
          } else {
            _tmpNutrientsDataTitle = _stmt.getText(_columnIndexOfNutrientsDataTitle);
          }
          final List<Nutrient> _tmpNutrientsData;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfNutrientsData)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfNutrientsData);
          }
          _tmpNutrientsData = __itemConverter.stringToNutrientList(_tmp_5);
          final List<String> _tmpFoodTypes;
          final String _tmp_6;
          if (_stmt.isNull(_columnIndexOfFoodTypes)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfFoodTypes);
          }
          _tmpFoodTypes = __itemConverter.stringToStringList(_tmp_6);
          final List<ItemCompanyAddress> _tmpCompanyAddresses;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfCompanyAddresses)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfCompanyAddresses);
          }
          _tmpCompanyAddresses = __itemConverter.stringToCompanyAddressesList(_tmp_7);
          _tmpItem = new ItemEntity(_tmpItemId,_tmpName,_tmpUrl,_tmpIsAvailableToOrder,_tmpCompanyCategoryId,_tmpDescription,_tmpFullDescription,_tmpImgUrl,_tmpMeasureText,_tmpPrice,_tmpPromoPrice,_tmpModifiersPrice,_tmpPromoModifiersPrice,_tmpBasePriceWithModifiers,_tmpPromoPriceWithModifiers,_tmpPackagePrice,_tmpMaxCountPositionsInPackage,_tmpModifiersGroups,_tmpModifierGroupsIds,_tmpPromotions,_tmpPromoLabelText,_tmpNutrientsDataTitle,_tmpNutrientsData,_tmpFoodTypes,_tmpCompanyAddresses);
          _item = new CartItemEntity(_tmpCartId,_tmpModifiers,_tmpCount,_tmpItem);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<Integer> getCountOfItemsInCart() {
    final String _sql = "SELECT COUNT(cartId) FROM cart_items";
    return FlowUtil.createFlow(__db, false, new String[] {"cart_items"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object getCountOfItems(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(cartId) FROM cart_items";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<CartItemEntity>> $completion) {
    final String _sql = "SELECT * FROM cart_items";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfCartId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cartId");
        final int _columnIndexOfModifiers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifiers");
        final int _columnIndexOfCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "count");
        final int _columnIndexOfItemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfIsAvailableToOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isAvailableToOrder");
        final int _columnIndexOfCompanyCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "companyCategoryId");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfFullDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fullDescription");
        final int _columnIndexOfImgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imgUrl");
        final int _columnIndexOfMeasureText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "measureText");
        final int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
        final int _columnIndexOfPromoPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoPrice");
        final int _columnIndexOfModifiersPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifiersPrice");
        final int _columnIndexOfPromoModifiersPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoModifiersPrice");
        final int _columnIndexOfBasePriceWithModifiers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "basePriceWithModifiers");
        final int _columnIndexOfPromoPriceWithModifiers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoPriceWithModifiers");
        final int _columnIndexOfPackagePrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packagePrice");
        final int _columnIndexOfMaxCountPositionsInPackage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxCountPositionsInPackage");
        final int _columnIndexOfModifiersGroups = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifiersGroups");
        final int _columnIndexOfModifierGroupsIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifierGroupsIds");
        final int _columnIndexOfPromotions = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promotions");
        final int _columnIndexOfPromoLabelText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoLabelText");
        final int _columnIndexOfNutrientsDataTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nutrientsDataTitle");
        final int _columnIndexOfNutrientsData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nutrientsData");
        final int _columnIndexOfFoodTypes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "foodTypes");
        final int _columnIndexOfCompanyAddresses = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "companyAddresses");
        final List<CartItemEntity> _result = new ArrayList<CartItemEntity>();
        while (_stmt.step()) {
          final CartItemEntity _item;
          final String _tmpCartId;
          if (_stmt.isNull(_columnIndexOfCartId)) {
            _tmpCartId = null;
          } else {
            _tmpCartId = _stmt.getText(_columnIndexOfCartId);
          }
          final List<Modifier> _tmpModifiers;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfModifiers)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfModifiers);
          }
          _tmpModifiers = __itemConverter.stringToModifiersList(_tmp);
          final int _tmpCount;
          _tmpCount = (int) (_stmt.getLong(_columnIndexOfCount));
          final ItemEntity _tmpItem;
          final String _tmpItemId;
          if (_stmt.isNull(_columnIndexOfItemId)) {
            _tmpItemId = null;
          } else {
            _tmpItemId = _stmt.getText(_columnIndexOfItemId);
          }
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final boolean _tmpIsAvailableToOrder;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsAvailableToOrder));
          _tmpIsAvailableToOrder = _tmp_1 != 0;
          final String _tmpCompanyCategoryId;
          if (_stmt.isNull(_columnIndexOfCompanyCategoryId)) {
            _tmpCompanyCategoryId = null;
          } else {
            _tmpCompanyCategoryId = _stmt.getText(_columnIndexOfCompanyCategoryId);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpFullDescription;
          if (_stmt.isNull(_columnIndexOfFullDescription)) {
            _tmpFullDescription = null;
          } else {
            _tmpFullDescription = _stmt.getText(_columnIndexOfFullDescription);
          }
          final String _tmpImgUrl;
          if (_stmt.isNull(_columnIndexOfImgUrl)) {
            _tmpImgUrl = null;
          } else {
            _tmpImgUrl = _stmt.getText(_columnIndexOfImgUrl);
          }
          final String _tmpMeasureText;
          if (_stmt.isNull(_columnIndexOfMeasureText)) {
            _tmpMeasureText = null;
          } else {
            _tmpMeasureText = _stmt.getText(_columnIndexOfMeasureText);
          }
          final double _tmpPrice;
          _tmpPrice = _stmt.getDouble(_columnIndexOfPrice);
          final Double _tmpPromoPrice;
          if (_stmt.isNull(_columnIndexOfPromoPrice)) {
            _tmpPromoPrice = null;
          } else {
            _tmpPromoPrice = _stmt.getDouble(_columnIndexOfPromoPrice);
          }
          final double _tmpModifiersPrice;
          _tmpModifiersPrice = _stmt.getDouble(_columnIndexOfModifiersPrice);
          final Double _tmpPromoModifiersPrice;
          if (_stmt.isNull(_columnIndexOfPromoModifiersPrice)) {
            _tmpPromoModifiersPrice = null;
          } else {
            _tmpPromoModifiersPrice = _stmt.getDouble(_columnIndexOfPromoModifiersPrice);
          }
          final double _tmpBasePriceWithModifiers;
          _tmpBasePriceWithModifiers = _stmt.getDouble(_columnIndexOfBasePriceWithModifiers);
          final Double _tmpPromoPriceWithModifiers;
          if (_stmt.isNull(_columnIndexOfPromoPriceWithModifiers)) {
            _tmpPromoPriceWithModifiers = null;
          } else {
            _tmpPromoPriceWithModifiers = _stmt.getDouble(_columnIndexOfPromoPriceWithModifiers);
          }
          final double _tmpPackagePrice;
          _tmpPackagePrice = _stmt.getDouble(_columnIndexOfPackagePrice);
          final int _tmpMaxCountPositionsInPackage;
          _tmpMaxCountPositionsInPackage = (int) (_stmt.getLong(_columnIndexOfMaxCountPositionsInPackage));
          final List<ModifierGroup> _tmpModifiersGroups;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfModifiersGroups)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfModifiersGroups);
          }
          _tmpModifiersGroups = __itemConverter.stringToModifiersGroupList(_tmp_2);
          final List<String> _tmpModifierGroupsIds;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfModifierGroupsIds)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfModifierGroupsIds);
          }
          _tmpModifierGroupsIds = __itemConverter.stringToStringList(_tmp_3);
          final List<ItemPromotion> _tmpPromotions;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfPromotions)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfPromotions);
          }
          _tmpPromotions = __itemConverter.stringToPromoList(_tmp_4);
          final String _tmpPromoLabelText;
          if (_stmt.isNull(_columnIndexOfPromoLabelText)) {
            _tmpPromoLabelText = null;
          } else {
            _tmpPromoLabelText = _stmt.getText(_columnIndexOfPromoLabelText);
          }
          final String _tmpNutrientsDataTitle;
          if (_stmt.isNull(_columnIndexOfNutrientsDataTitle)) {
            _tmpNutrientsDataTitle = null;
          } else {
            _tmpNutrientsDataTitle = _stmt.getText(_columnIndexOfNutrientsDataTitle);
          }
          final List<Nutrient> _tmpNutrientsData;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfNutrientsData)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfNutrientsData);
          }
          _tmpNutrientsData = __itemConverter.stringToNutrientList(_tmp_5);
          final List<String> _tmpFoodTypes;
          final String _tmp_6;
          if (_stmt.isNull(_columnIndexOfFoodTypes)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfFoodTypes);
          }
          _tmpFoodTypes = __itemConverter.stringToStringList(_tmp_6);
          final List<ItemCompanyAddress> _tmpCompanyAddresses;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfCompanyAddresses)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfCompanyAddresses);
          }
          _tmpCompanyAddresses = __itemConverter.stringToCompanyAddressesList(_tmp_7);
          _tmpItem = new ItemEntity(_tmpItemId,_tmpName,_tmpUrl,_tmpIsAvailableToOrder,_tmpCompanyCategoryId,_tmpDescription,_tmpFullDescription,_tmpImgUrl,_tmpMeasureText,_tmpPrice,_tmpPromoPrice,_tmpModifiersPrice,_tmpPromoModifiersPrice,_tmpBasePriceWithModifiers,_tmpPromoPriceWithModifiers,_tmpPackagePrice,_tmpMaxCountPositionsInPackage,_tmpModifiersGroups,_tmpModifierGroupsIds,_tmpPromotions,_tmpPromoLabelText,_tmpNutrientsDataTitle,_tmpNutrientsData,_tmpFoodTypes,_tmpCompanyAddresses);
          _item = new CartItemEntity(_tmpCartId,_tmpModifiers,_tmpCount,_tmpItem);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM cart_items";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
