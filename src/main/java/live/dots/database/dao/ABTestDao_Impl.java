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

import live.dots.database.model.ABTestEntity;

@Generated(
    value = "androidx.room.RoomProcessor"
)
@SuppressWarnings({"unchecked", "deprecation"})
public final class ABTestDao_Impl implements ABTestDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<ABTestEntity> __insertAdapterOfABTestEntity;

  @SuppressWarnings("this-escape")
  public ABTestDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfABTestEntity = new EntityInsertAdapter<ABTestEntity>() {
      @Override
      protected @NonNull String createQuery() {
        return "INSERT OR REPLACE INTO `ab_tests` (`id`,`testKey`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ABTestEntity entity) {
        statement.bindText(1, entity.getId());
        statement.bindText(2, entity.getTestKey());
      }
    };
  }

  @Override
  public Object insertAll(final List<ABTestEntity> tests,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfABTestEntity.insert(_connection, tests);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<ABTestEntity>> $completion) {
    final String _sql = "SELECT * FROM ab_tests";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTestKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "testKey");
        final List<ABTestEntity> _result = new ArrayList<ABTestEntity>();
        while (_stmt.step()) {
          final ABTestEntity _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpTestKey;
          _tmpTestKey = _stmt.getText(_columnIndexOfTestKey);
          _item = new ABTestEntity(_tmpId,_tmpTestKey);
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
    final String _sql = "DELETE FROM ab_tests";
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
