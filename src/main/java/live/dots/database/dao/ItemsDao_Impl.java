package live.dots.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

import javax.annotation.processing.Generated;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import live.dots.database.converters.ItemConverter;
import live.dots.database.model.CategoryItemEntity;
import live.dots.database.model.CompanyItemsEntity;

@Generated(
    value = "androidx.room.RoomProcessor"
)
@SuppressWarnings({"unchecked", "deprecation"})
public final class ItemsDao_Impl implements ItemsDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<CompanyItemsEntity> __insertAdapterOfCompanyItemsEntity;

  private final ItemConverter __itemConverter = new ItemConverter();

  @SuppressWarnings("this-escape")
  public ItemsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCompanyItemsEntity = new EntityInsertAdapter<CompanyItemsEntity>() {
      @Override
      protected @NonNull String createQuery() {
        return "INSERT OR REPLACE INTO `company_items` (`companyId`,`categoryItems`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CompanyItemsEntity entity) {
        statement.bindText(1, entity.getCompanyId());
        final String _tmpCategoryItems = __itemConverter.categoriesListToString(entity.getCategoryItems());
        if (_tmpCategoryItems == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmpCategoryItems);
        }
      }
    };
  }

  @Override
  public Object insertAll(final CompanyItemsEntity companyItems,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfCompanyItemsEntity.insert(_connection, companyItems);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getAll(final String companyId,
      final Continuation<? super CompanyItemsEntity> $completion) {
    final String _sql = "SELECT * FROM company_items WHERE companyId = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (companyId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, companyId);
        }
        final int _columnIndexOfCompanyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "companyId");
        final int _columnIndexOfCategoryItems = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryItems");
        final CompanyItemsEntity _result;
        if (_stmt.step()) {
          final CompanyItemsEntity _item;
          final String _tmpCompanyId;
          _tmpCompanyId = _stmt.getText(_columnIndexOfCompanyId);
          final List<CategoryItemEntity> _tmpCategoryItems;
          final String _tmpTextCategoryItems;
          if (_stmt.isNull(_columnIndexOfCategoryItems)) {
            _tmpTextCategoryItems = null;
          } else {
            _tmpTextCategoryItems = _stmt.getText(_columnIndexOfCategoryItems);
          }
          _tmpCategoryItems = __itemConverter.stringToCategoriesList(_tmpTextCategoryItems);
          _item = new CompanyItemsEntity(_tmpCompanyId,_tmpCategoryItems);
          _result = _item;
        } else {
          throw new IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <live.dots.database.model.CompanyItemsEntity>.");
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
