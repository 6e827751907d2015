package live.dots.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.processing.Generated;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import live.dots.database.converters.CompanyConverter;
import live.dots.database.converters.ItemConverter;
import live.dots.database.model.CompanyShortEntity;
import live.dots.model.company.Schedule;

@Generated(
    value = "androidx.room.RoomProcessor"
)
@SuppressWarnings({"unchecked", "deprecation"})
public final class CompanyDao_Impl implements CompanyDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<CompanyShortEntity> __insertAdapterOfCompanyShortEntity;

  private final CompanyConverter __companyConverter = new CompanyConverter();

  private final ItemConverter __itemConverter = new ItemConverter();

  @SuppressWarnings("this-escape")
  public CompanyDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCompanyShortEntity = new EntityInsertAdapter<CompanyShortEntity>() {
      @Override
      protected @NonNull String createQuery() {
        return "INSERT OR REPLACE INTO `companies` (`id`,`companyId`,`name`,`companyName`,`address`,`image`,`cover`,`rating`,`companyStatus`,`status`,`deliveryTimeText`,`deliveryPriceText`,`promoLabelText`,`availableDeliveryTypes`,`isOnlinePaymentActive`,`isTerminalPaymentActive`,`specializedCityCategoryIds`,`schedule`,`cityUrl`,`companyUrl`,`url`,`isFavorite`,`orderMinimumAmountSettingsEnabled`,`orderMinimumAmountSettingsAmount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CompanyShortEntity entity) {
        statement.bindText(1, entity.getId());
        if (entity.getCompanyId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getCompanyId());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        if (entity.getCompanyName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCompanyName());
        }
        if (entity.getAddress() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getAddress());
        }
        if (entity.getImage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getImage());
        }
        if (entity.getCover() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getCover());
        }
        statement.bindDouble(8, entity.getRating());
        if (entity.getCompanyStatus() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getCompanyStatus());
        }
        statement.bindLong(10, entity.getStatus());
        if (entity.getDeliveryTimeText() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getDeliveryTimeText());
        }
        if (entity.getDeliveryPriceText() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getDeliveryPriceText());
        }
        if (entity.getPromoLabelText() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getPromoLabelText());
        }
        final String _tmpAvailableDeliveryTypes = __companyConverter.intListToString(entity.getAvailableDeliveryTypes());
        if (_tmpAvailableDeliveryTypes == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, _tmpAvailableDeliveryTypes);
        }
        final int _tmpIsOnlinePaymentActive = entity.isOnlinePaymentActive() ? 1 : 0;
        statement.bindLong(15, _tmpIsOnlinePaymentActive);
        final int _tmpIsTerminalPaymentActive = entity.isTerminalPaymentActive() ? 1 : 0;
        statement.bindLong(16, _tmpIsTerminalPaymentActive);
        final String _tmpSpecializedCityCategoryIds = __itemConverter.stringListToString(entity.getSpecializedCityCategoryIds());
        if (_tmpSpecializedCityCategoryIds == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, _tmpSpecializedCityCategoryIds);
        }
        final String _tmpSchedule = __companyConverter.companyScheduleListToString(entity.getSchedule());
        if (_tmpSchedule == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, _tmpSchedule);
        }
        if (entity.getCityUrl() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getCityUrl());
        }
        if (entity.getCompanyUrl() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getCompanyUrl());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getUrl());
        }
        final int _tmpIsFavorite = entity.isFavorite() ? 1 : 0;
        statement.bindLong(22, _tmpIsFavorite);
        final int _tmpOrderMinimumAmountSettingsEnabled = entity.getOrderMinimumAmountSettingsEnabled() ? 1 : 0;
        statement.bindLong(23, _tmpOrderMinimumAmountSettingsEnabled);
        statement.bindLong(24, entity.getOrderMinimumAmountSettingsAmount());
      }
    };
  }

  @Override
  public Object insertAll(final List<CompanyShortEntity> companies,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfCompanyShortEntity.insert(_connection, companies);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<CompanyShortEntity>> $completion) {
    final String _sql = "SELECT * FROM companies";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCompanyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "companyId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCompanyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "companyName");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfCover = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating");
        final int _columnIndexOfCompanyStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "companyStatus");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfDeliveryTimeText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deliveryTimeText");
        final int _columnIndexOfDeliveryPriceText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deliveryPriceText");
        final int _columnIndexOfPromoLabelText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoLabelText");
        final int _columnIndexOfAvailableDeliveryTypes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "availableDeliveryTypes");
        final int _columnIndexOfIsOnlinePaymentActive = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isOnlinePaymentActive");
        final int _columnIndexOfIsTerminalPaymentActive = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isTerminalPaymentActive");
        final int _columnIndexOfSpecializedCityCategoryIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "specializedCityCategoryIds");
        final int _columnIndexOfSchedule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "schedule");
        final int _columnIndexOfCityUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cityUrl");
        final int _columnIndexOfCompanyUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "companyUrl");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfIsFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavorite");
        final int _columnIndexOfOrderMinimumAmountSettingsEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderMinimumAmountSettingsEnabled");
        final int _columnIndexOfOrderMinimumAmountSettingsAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderMinimumAmountSettingsAmount");
        final List<CompanyShortEntity> _result = new ArrayList<CompanyShortEntity>();
        while (_stmt.step()) {
          final CompanyShortEntity _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpCompanyId;
          if (_stmt.isNull(_columnIndexOfCompanyId)) {
            _tmpCompanyId = null;
          } else {
            _tmpCompanyId = _stmt.getText(_columnIndexOfCompanyId);
          }
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpCompanyName;
          if (_stmt.isNull(_columnIndexOfCompanyName)) {
            _tmpCompanyName = null;
          } else {
            _tmpCompanyName = _stmt.getText(_columnIndexOfCompanyName);
          }
          final String _tmpAddress;
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null;
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpCover;
          if (_stmt.isNull(_columnIndexOfCover)) {
            _tmpCover = null;
          } else {
            _tmpCover = _stmt.getText(_columnIndexOfCover);
          }
          final double _tmpRating;
          _tmpRating = _stmt.getDouble(_columnIndexOfRating);
          final Integer _tmpCompanyStatus;
          if (_stmt.isNull(_columnIndexOfCompanyStatus)) {
            _tmpCompanyStatus = null;
          } else {
            _tmpCompanyStatus = (int) (_stmt.getLong(_columnIndexOfCompanyStatus));
          }
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          final String _tmpDeliveryTimeText;
          if (_stmt.isNull(_columnIndexOfDeliveryTimeText)) {
            _tmpDeliveryTimeText = null;
          } else {
            _tmpDeliveryTimeText = _stmt.getText(_columnIndexOfDeliveryTimeText);
          }
          final String _tmpDeliveryPriceText;
          if (_stmt.isNull(_columnIndexOfDeliveryPriceText)) {
            _tmpDeliveryPriceText = null;
          } else {
            _tmpDeliveryPriceText = _stmt.getText(_columnIndexOfDeliveryPriceText);
          }
          final String _tmpPromoLabelText;
          if (_stmt.isNull(_columnIndexOfPromoLabelText)) {
            _tmpPromoLabelText = null;
          } else {
            _tmpPromoLabelText = _stmt.getText(_columnIndexOfPromoLabelText);
          }
          final List<Integer> _tmpAvailableDeliveryTypes;
          final String _tmpTextAvailableDeliveryTypes;
          if (_stmt.isNull(_columnIndexOfAvailableDeliveryTypes)) {
            _tmpTextAvailableDeliveryTypes = null;
          } else {
            _tmpTextAvailableDeliveryTypes = _stmt.getText(_columnIndexOfAvailableDeliveryTypes);
          }
          _tmpAvailableDeliveryTypes = __companyConverter.stringToIntList(_tmpTextAvailableDeliveryTypes);
          final boolean _tmpIsOnlinePaymentActive;
          final int _tmpIntIsOnlinePaymentActive;
          _tmpIntIsOnlinePaymentActive = (int) (_stmt.getLong(_columnIndexOfIsOnlinePaymentActive));
          _tmpIsOnlinePaymentActive = _tmpIntIsOnlinePaymentActive != 0;
          final boolean _tmpIsTerminalPaymentActive;
          final int _tmpIntIsTerminalPaymentActive;
          _tmpIntIsTerminalPaymentActive = (int) (_stmt.getLong(_columnIndexOfIsTerminalPaymentActive));
          _tmpIsTerminalPaymentActive = _tmpIntIsTerminalPaymentActive != 0;
          final List<String> _tmpSpecializedCityCategoryIds;
          final String _tmpTextSpecializedCityCategoryIds;
          if (_stmt.isNull(_columnIndexOfSpecializedCityCategoryIds)) {
            _tmpTextSpecializedCityCategoryIds = null;
          } else {
            _tmpTextSpecializedCityCategoryIds = _stmt.getText(_columnIndexOfSpecializedCityCategoryIds);
          }
          _tmpSpecializedCityCategoryIds = __itemConverter.stringToStringList(_tmpTextSpecializedCityCategoryIds);
          final List<Schedule> _tmpSchedule;
          final String _tmpTextSchedule;
          if (_stmt.isNull(_columnIndexOfSchedule)) {
            _tmpTextSchedule = null;
          } else {
            _tmpTextSchedule = _stmt.getText(_columnIndexOfSchedule);
          }
          _tmpSchedule = __companyConverter.stringToCompanyScheduleList(_tmpTextSchedule);
          final String _tmpCityUrl;
          if (_stmt.isNull(_columnIndexOfCityUrl)) {
            _tmpCityUrl = null;
          } else {
            _tmpCityUrl = _stmt.getText(_columnIndexOfCityUrl);
          }
          final String _tmpCompanyUrl;
          if (_stmt.isNull(_columnIndexOfCompanyUrl)) {
            _tmpCompanyUrl = null;
          } else {
            _tmpCompanyUrl = _stmt.getText(_columnIndexOfCompanyUrl);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final boolean _tmpIsFavorite;
          final int _tmpIntIsFavorite;
          _tmpIntIsFavorite = (int) (_stmt.getLong(_columnIndexOfIsFavorite));
          _tmpIsFavorite = _tmpIntIsFavorite != 0;
          final boolean _tmpOrderMinimumAmountSettingsEnabled;
          final int _tmpIntOrderMinimumAmountSettingsEnabled;
          _tmpIntOrderMinimumAmountSettingsEnabled = (int) (_stmt.getLong(_columnIndexOfOrderMinimumAmountSettingsEnabled));
          _tmpOrderMinimumAmountSettingsEnabled = _tmpIntOrderMinimumAmountSettingsEnabled != 0;
          final int _tmpOrderMinimumAmountSettingsAmount;
          _tmpOrderMinimumAmountSettingsAmount = (int) (_stmt.getLong(_columnIndexOfOrderMinimumAmountSettingsAmount));
          _item = new CompanyShortEntity(_tmpId,_tmpCompanyId,_tmpName,_tmpCompanyName,_tmpAddress,_tmpImage,_tmpCover,_tmpRating,_tmpCompanyStatus,_tmpStatus,_tmpDeliveryTimeText,_tmpDeliveryPriceText,_tmpPromoLabelText,_tmpAvailableDeliveryTypes,_tmpIsOnlinePaymentActive,_tmpIsTerminalPaymentActive,_tmpSpecializedCityCategoryIds,_tmpSchedule,_tmpCityUrl,_tmpCompanyUrl,_tmpUrl,_tmpIsFavorite,_tmpOrderMinimumAmountSettingsEnabled,_tmpOrderMinimumAmountSettingsAmount);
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
    final String _sql = "DELETE FROM companies";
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
