/*
 * Keeps a user's counters (unread notifications, active orders) in the `user_states` table through
 * Room, implementing `UserStateDao`. `insert` and `deleteAll` are suspending writes run through
 * `DBUtil.performSuspending`. `userState` instead returns a Flow that re-runs its SELECT whenever
 * `user_states` changes. So a write made through `insert` or `deleteAll` shows up as a new value
 * for anyone collecting that Flow. Only the first row of the table is ever read back.
 */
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

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import live.dots.database.model.UserStateEntity;

@SuppressWarnings("unchecked")
public final class UserStateDao_Impl implements UserStateDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<UserStateEntity> __insertAdapter;

  public UserStateDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Created once in the constructor and reused by each `insert`. It binds the two counters to
    // placeholders 1 and 2 in column order.
    this.__insertAdapter = new EntityInsertAdapter<UserStateEntity>() {
      @Override
      protected String createQuery() {
        // OR REPLACE replaces a row that conflicts on an existing key instead of raising a
        // constraint error.
        return "INSERT OR REPLACE INTO `user_states` (`unreadNotificationsCount`,`activeOrdersCount`) VALUES (?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final UserStateEntity entity) {
        statement.bindLong(1, entity.getUnreadNotificationsCount());
        statement.bindLong(2, entity.getActiveOrdersCount());
      }
    };
  }

  @Override
  public Object insert(final UserStateEntity state, final Continuation<? super Unit> $completion) {
    if (state == null) throw new NullPointerException();
    // Writable connection inside a transaction.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapter.insert(_connection, state);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Flow<UserStateEntity> userState() {
    final String _sql = "SELECT * FROM user_states";
    // The `false` flag runs the query without a transaction. Listing `user_states` as the observed
    // table makes Room re-run the block and emit again after that table is modified.
    return FlowUtil.createFlow(__db, false, new String[] {"user_states"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfUnreadNotificationsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unreadNotificationsCount");
        final int _columnIndexOfActiveOrdersCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "activeOrdersCount");
        final UserStateEntity _result;
        // The first row only is mapped. An empty table, for example right after `deleteAll`, emits
        // null.
        if (_stmt.step()) {
          final int _tmpUnreadNotificationsCount;
          // The long values are narrowed with an int cast, keeping the low 32 bits.
          _tmpUnreadNotificationsCount = (int) (_stmt.getLong(_columnIndexOfUnreadNotificationsCount));
          final int _tmpActiveOrdersCount;
          _tmpActiveOrdersCount = (int) (_stmt.getLong(_columnIndexOfActiveOrdersCount));
          _result = new UserStateEntity(_tmpUnreadNotificationsCount,_tmpActiveOrdersCount);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // The statement is closed on every run of the query, including when a column lookup
        // throws.
        _stmt.close();
      }
    });
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM user_states";
    // Removes all rows. Because `user_states` is observed, collectors of `userState` then receive
    // null.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Returns an empty list because both columns are plain integers that need no converter.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
