/*
 * Stores and reads order reviews in the SQLite `reviews` table through Room, implementing
 * `OrderReviewDao`. Each operation wraps its SQL in `DBUtil.performSuspending`, which runs the
 * block on a database connection and resumes the caller's coroutine through the passed
 * `Continuation`. Reads (`getOrderReview`, `getAll`) map each row column by column into
 * `OrderReviewEntity`. Writes either go through the shared insert adapter (`insert`) or run a
 * plain DELETE. The only shared state is the database handle and the insert adapter built once in
 * the constructor.
 */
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

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import live.dots.database.model.OrderReviewEntity;

@SuppressWarnings("unchecked")
public final class OrderReviewDao_Impl implements OrderReviewDao {
  /**
   * Database handle that every method passes to `DBUtil`, so all work runs on connections this
   * database supplies.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by every `insert` call. It prepares the INSERT statement and binds one
   * entity's seven fields into it.
   */
  private final EntityInsertAdapter<OrderReviewEntity> __insertAdapter;

  public OrderReviewDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapter = new EntityInsertAdapter<OrderReviewEntity>() {
      @Override
      protected String createQuery() {
        // The placeholders follow the column list, so bind index 1 is `orderId` through index 7
        // `showCourierRating`. With OR REPLACE, a row that conflicts on an existing key is
        // replaced instead of failing.
        return "INSERT OR REPLACE INTO `reviews` (`orderId`,`id`,`companyRating`,`companyComment`,`courierRating`,`courierComment`,`showCourierRating`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final OrderReviewEntity entity) {
        // Each nullable text field is bound as SQL NULL when absent, because `bindText` takes a
        // non-null string.
        if (entity.getOrderId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getOrderId());
        }
        if (entity.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getId());
        }
        // Ratings are primitive ints, so they are bound directly with no null check.
        statement.bindLong(3, entity.getCompanyRating());
        if (entity.getCompanyComment() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCompanyComment());
        }
        statement.bindLong(5, entity.getCourierRating());
        if (entity.getCourierComment() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getCourierComment());
        }
        // The boolean is stored as 1 or 0, since SQLite has no boolean type. The readers below
        // turn any non-zero value back into true.
        final int _tmp = entity.getShowCourierRating() ? 1 : 0;
        statement.bindLong(7, _tmp);
      }
    };
  }

  @Override
  public Object insert(final OrderReviewEntity review, final Continuation<? super Unit> $completion) {
    // Rejects a null entity at once, before any database work is scheduled.
    if (review == null) throw new NullPointerException();
    // The flags ask for a writable connection inside a transaction, so a failed insert leaves no
    // partial row.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapter.insert(_connection, review);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getOrderReview(final String orderId,
      final Continuation<? super OrderReviewEntity> $completion) {
    final String _sql = "SELECT * FROM reviews WHERE orderId=?";
    // Read-only connection with no transaction: a single SELECT needs neither writes nor atomic
    // grouping.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Binding NULL makes the condition `orderId=NULL`, which SQL never treats as true. So a
        // null `orderId` always yields a null result rather than rows whose `orderId` is null.
        if (orderId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, orderId);
        }
        // Columns are looked up by name, not by position, so the order of `SELECT *` does not
        // matter. A column missing from the table throws here, before any row is read.
        final int _columnIndexOfOrderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderId");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCompanyRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "companyRating");
        final int _columnIndexOfCompanyComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "companyComment");
        final int _columnIndexOfCourierRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "courierRating");
        final int _columnIndexOfCourierComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "courierComment");
        final int _columnIndexOfShowCourierRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "showCourierRating");
        final OrderReviewEntity _result;
        // Only the first row is mapped and any further matches are ignored. No match gives null.
        if (_stmt.step()) {
          final String _tmpOrderId;
          if (_stmt.isNull(_columnIndexOfOrderId)) {
            _tmpOrderId = null;
          } else {
            _tmpOrderId = _stmt.getText(_columnIndexOfOrderId);
          }
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final int _tmpCompanyRating;
          // Stored integers come back as long and are narrowed with an int cast, which keeps only
          // the low 32 bits.
          _tmpCompanyRating = (int) (_stmt.getLong(_columnIndexOfCompanyRating));
          final String _tmpCompanyComment;
          if (_stmt.isNull(_columnIndexOfCompanyComment)) {
            _tmpCompanyComment = null;
          } else {
            _tmpCompanyComment = _stmt.getText(_columnIndexOfCompanyComment);
          }
          final int _tmpCourierRating;
          _tmpCourierRating = (int) (_stmt.getLong(_columnIndexOfCourierRating));
          final String _tmpCourierComment;
          if (_stmt.isNull(_columnIndexOfCourierComment)) {
            _tmpCourierComment = null;
          } else {
            _tmpCourierComment = _stmt.getText(_columnIndexOfCourierComment);
          }
          final boolean _tmpShowCourierRating;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfShowCourierRating));
          // For example, a stored 1 becomes true and 0 becomes false, matching how `bind` wrote
          // the flag.
          _tmpShowCourierRating = _tmp != 0;
          _result = new OrderReviewEntity(_tmpOrderId,_tmpId,_tmpCompanyRating,_tmpCompanyComment,_tmpCourierRating,_tmpCourierComment,_tmpShowCourierRating);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing in `finally` releases the statement even when a column lookup or the mapping
        // throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<OrderReviewEntity>> $completion) {
    final String _sql = "SELECT * FROM reviews";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfOrderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderId");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCompanyRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "companyRating");
        final int _columnIndexOfCompanyComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "companyComment");
        final int _columnIndexOfCourierRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "courierRating");
        final int _columnIndexOfCourierComment = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "courierComment");
        final int _columnIndexOfShowCourierRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "showCourierRating");
        // Starts empty and is returned as is when the table has no rows, so callers get an empty
        // list, never null.
        final List<OrderReviewEntity> _result = new ArrayList<OrderReviewEntity>();
        // Each step moves to the next row until the rows run out. With no ORDER BY, the rows come
        // back in whatever order SQLite returns them.
        while (_stmt.step()) {
          final OrderReviewEntity _item;
          final String _tmpOrderId;
          if (_stmt.isNull(_columnIndexOfOrderId)) {
            _tmpOrderId = null;
          } else {
            _tmpOrderId = _stmt.getText(_columnIndexOfOrderId);
          }
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final int _tmpCompanyRating;
          _tmpCompanyRating = (int) (_stmt.getLong(_columnIndexOfCompanyRating));
          final String _tmpCompanyComment;
          if (_stmt.isNull(_columnIndexOfCompanyComment)) {
            _tmpCompanyComment = null;
          } else {
            _tmpCompanyComment = _stmt.getText(_columnIndexOfCompanyComment);
          }
          final int _tmpCourierRating;
          _tmpCourierRating = (int) (_stmt.getLong(_columnIndexOfCourierRating));
          final String _tmpCourierComment;
          if (_stmt.isNull(_columnIndexOfCourierComment)) {
            _tmpCourierComment = null;
          } else {
            _tmpCourierComment = _stmt.getText(_columnIndexOfCourierComment);
          }
          final boolean _tmpShowCourierRating;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfShowCourierRating));
          _tmpShowCourierRating = _tmp != 0;
          _item = new OrderReviewEntity(_tmpOrderId,_tmpId,_tmpCompanyRating,_tmpCompanyComment,_tmpCourierRating,_tmpCourierComment,_tmpShowCourierRating);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteByOrderId(final String orderId,
      final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM reviews WHERE orderId=?";
    // Writable connection in a transaction, the same as `insert`.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // As in `getOrderReview`, a null `orderId` matches no row, so the delete removes nothing.
        if (orderId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, orderId);
        }
        // A single step runs the DELETE to completion. The number of removed rows is not read.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM reviews";
    // Deletes every review row in one statement inside a transaction. An empty table is not an
    // error.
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
   * Returns an empty list: every column maps to a text, integer or boolean value that needs no
   * type converter.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
