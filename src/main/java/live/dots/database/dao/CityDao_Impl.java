package live.dots.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

import javax.annotation.processing.Generated;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import live.dots.database.converters.CityConverter;
import live.dots.database.model.CityEntity;
import live.dots.model.address.Position;
import live.dots.model.city.CityPromotion;
import live.dots.model.city.Currency;
import live.dots.model.general.DeliveryType;
import live.dots.model.general.NoticeMessage;

@Generated(
    value = "androidx.room.RoomProcessor"
)
@SuppressWarnings({"unchecked", "deprecation"})
public final class CityDao_Impl implements CityDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<CityEntity> __insertAdapterOfCityEntity;

  private final CityConverter __cityConverter = new CityConverter();

  @SuppressWarnings("this-escape")
  public CityDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCityEntity = new EntityInsertAdapter<CityEntity>() {
      @Override
      protected @NonNull String createQuery() {
        return "INSERT OR REPLACE INTO `cities` (`id`,`name`,`url`,`supportPhone`,`status`,`isChatEnabled`,`timezone`,`currency`,`noticeMessage`,`centerCoordinates`,`deliveryTypes`,`promotions`,`pageFacebook`,`pageInsta`,`tiktokPage`,`mapZoomMobile`,`mapCenterCoordinates`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CityEntity entity) {
        statement.bindText(1, entity.getId());
        statement.bindText(2, entity.getName());
        statement.bindText(3, entity.getUrl());
        if (entity.getSupportPhone() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getSupportPhone());
        }
        statement.bindLong(5, entity.getStatus());
        final int _tmpIsChatEnabled = entity.isChatEnabled() ? 1 : 0;
        statement.bindLong(6, _tmpIsChatEnabled);
        statement.bindText(7, entity.getTimezone());
        final String _tmpCurrency = __cityConverter.currencyToString(entity.getCurrency());
        if (_tmpCurrency == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmpCurrency);
        }
        final String _tmpNoticeMessage = __cityConverter.noticeMessageToString(entity.getNoticeMessage());
        if (_tmpNoticeMessage == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, _tmpNoticeMessage);
        }
        final String _tmpCenterCoordinates = entity.getCenterCoordinates() == null ? null : __cityConverter.positionToString(entity.getCenterCoordinates());
        if (_tmpCenterCoordinates == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _tmpCenterCoordinates);
        }
        final String _tmpDeliveryTypes = __cityConverter.deliveryListToString(entity.getDeliveryTypes());
        if (_tmpDeliveryTypes == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, _tmpDeliveryTypes);
        }
        final String _tmpPromotions = __cityConverter.promotionToString(entity.getPromotions());
        if (_tmpPromotions == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, _tmpPromotions);
        }
        if (entity.getPageFacebook() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getPageFacebook());
        }
        if (entity.getPageInsta() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getPageInsta());
        }
        if (entity.getTiktokPage() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getTiktokPage());
        }
        if (entity.getMapZoomMobile() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getMapZoomMobile());
        }
        final String _tmpMapCenterCoordinates = __cityConverter.positionToString(entity.getMapCenterCoordinates());
        if (_tmpMapCenterCoordinates == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, _tmpMapCenterCoordinates);
        }
      }
    };
  }

  @Override
  public Object insert(final CityEntity city,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfCityEntity.insert(_connection, city);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Flow<CityEntity> city(final String id) {
    final String _sql = "SELECT * FROM cities WHERE id = ?";
    return FlowUtil.createFlow(__db, false, new String[] {"cities"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (id == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, id);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfSupportPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportPhone");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfIsChatEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isChatEnabled");
        final int _columnIndexOfTimezone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timezone");
        final int _columnIndexOfCurrency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency");
        final int _columnIndexOfNoticeMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "noticeMessage");
        final int _columnIndexOfCenterCoordinates = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "centerCoordinates");
        final int _columnIndexOfDeliveryTypes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deliveryTypes");
        final int _columnIndexOfPromotions = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promotions");
        final int _columnIndexOfPageFacebook = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageFacebook");
        final int _columnIndexOfPageInsta = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageInsta");
        final int _columnIndexOfTiktokPage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tiktokPage");
        final int _columnIndexOfMapZoomMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mapZoomMobile");
        final int _columnIndexOfMapCenterCoordinates = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mapCenterCoordinates");
        final CityEntity _result;
        if (_stmt.step()) {
          final CityEntity _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpName;
          _tmpName = _stmt.getText(_columnIndexOfName);
          final String _tmpUrl;
          _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          final String _tmpSupportPhone;
          if (_stmt.isNull(_columnIndexOfSupportPhone)) {
            _tmpSupportPhone = null;
          } else {
            _tmpSupportPhone = _stmt.getText(_columnIndexOfSupportPhone);
          }
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          final boolean _tmpIsChatEnabled;
          final int _tmpIntIsChatEnabled;
          _tmpIntIsChatEnabled = (int) (_stmt.getLong(_columnIndexOfIsChatEnabled));
          _tmpIsChatEnabled = _tmpIntIsChatEnabled != 0;
          final String _tmpTimezone;
          _tmpTimezone = _stmt.getText(_columnIndexOfTimezone);
          final Currency _tmpCurrency;
          final String _tmpTextCurrency;
          if (_stmt.isNull(_columnIndexOfCurrency)) {
            _tmpTextCurrency = null;
          } else {
            _tmpTextCurrency = _stmt.getText(_columnIndexOfCurrency);
          }
          _tmpCurrency = __cityConverter.stringToCurrency(_tmpTextCurrency);
          final NoticeMessage _tmpNoticeMessage;
          final String _tmpTextNoticeMessage;
          if (_stmt.isNull(_columnIndexOfNoticeMessage)) {
            _tmpTextNoticeMessage = null;
          } else {
            _tmpTextNoticeMessage = _stmt.getText(_columnIndexOfNoticeMessage);
          }
          _tmpNoticeMessage = __cityConverter.stringToNoticeMessage(_tmpTextNoticeMessage);
          final Position _tmpCenterCoordinates;
          final String _tmpTextCenterCoordinates;
          if (_stmt.isNull(_columnIndexOfCenterCoordinates)) {
            _tmpTextCenterCoordinates = null;
          } else {
            _tmpTextCenterCoordinates = _stmt.getText(_columnIndexOfCenterCoordinates);
          }
          _tmpCenterCoordinates = _tmpTextCenterCoordinates == null ? null : __cityConverter.stringToPosition(_tmpTextCenterCoordinates);
          final List<DeliveryType> _tmpDeliveryTypes;
          final String _tmpTextDeliveryTypes;
          if (_stmt.isNull(_columnIndexOfDeliveryTypes)) {
            _tmpTextDeliveryTypes = null;
          } else {
            _tmpTextDeliveryTypes = _stmt.getText(_columnIndexOfDeliveryTypes);
          }
          _tmpDeliveryTypes = __cityConverter.stringToDeliveryList(_tmpTextDeliveryTypes);
          final List<CityPromotion> _tmpPromotions;
          final String _tmpTextPromotions;
          if (_stmt.isNull(_columnIndexOfPromotions)) {
            _tmpTextPromotions = null;
          } else {
            _tmpTextPromotions = _stmt.getText(_columnIndexOfPromotions);
          }
          _tmpPromotions = __cityConverter.stringToPromotion(_tmpTextPromotions);
          final String _tmpPageFacebook;
          if (_stmt.isNull(_columnIndexOfPageFacebook)) {
            _tmpPageFacebook = null;
          } else {
            _tmpPageFacebook = _stmt.getText(_columnIndexOfPageFacebook);
          }
          final String _tmpPageInsta;
          if (_stmt.isNull(_columnIndexOfPageInsta)) {
            _tmpPageInsta = null;
          } else {
            _tmpPageInsta = _stmt.getText(_columnIndexOfPageInsta);
          }
          final String _tmpTiktokPage;
          if (_stmt.isNull(_columnIndexOfTiktokPage)) {
            _tmpTiktokPage = null;
          } else {
            _tmpTiktokPage = _stmt.getText(_columnIndexOfTiktokPage);
          }
          final Integer _tmpMapZoomMobile;
          if (_stmt.isNull(_columnIndexOfMapZoomMobile)) {
            _tmpMapZoomMobile = null;
          } else {
            _tmpMapZoomMobile = (int) (_stmt.getLong(_columnIndexOfMapZoomMobile));
          }
          final Position _tmpMapCenterCoordinates;
          final String _tmpTextMapCenterCoordinates;
          if (_stmt.isNull(_columnIndexOfMapCenterCoordinates)) {
            _tmpTextMapCenterCoordinates = null;
          } else {
            _tmpTextMapCenterCoordinates = _stmt.getText(_columnIndexOfMapCenterCoordinates);
          }
          _tmpMapCenterCoordinates = __cityConverter.stringToPosition(_tmpTextMapCenterCoordinates);
          _item = new CityEntity(_tmpId,_tmpName,_tmpUrl,_tmpSupportPhone,_tmpStatus,_tmpIsChatEnabled,_tmpTimezone,_tmpCurrency,_tmpNoticeMessage,_tmpCenterCoordinates,_tmpDeliveryTypes,_tmpPromotions,_tmpPageFacebook,_tmpPageInsta,_tmpTiktokPage,_tmpMapZoomMobile,_tmpMapCenterCoordinates);
          _result = _item;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
