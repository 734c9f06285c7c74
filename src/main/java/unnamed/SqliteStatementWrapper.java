/*
 * Adapts an Android SQLiteStatement to the SqlStatement interface by forwarding each call to the
 * matching method on the wrapped statement. Callers bind arguments with bindLong or bindString
 * using 1-based indices, as SQLite does, then run execute, executeInsert or queryForLong, and
 * close the statement when done.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

public class SqliteStatementWrapper implements SqlStatement {
  private final SQLiteStatement statement;

  public SqliteStatementWrapper(SQLiteStatement statement) {
    this.statement = statement;
  }

  @Override
  public long queryForLong() {
    return statement.simpleQueryForLong();
  }

  @Override
  public void clearBindings() {
    statement.clearBindings();
  }

  @Override
  public void bindLong(int index, long value) {
    statement.bindLong(index, value);
  }

  @Override
  public void bindString(int index, String value) {
    statement.bindString(index, value);
  }

  /**
   * Exposes the wrapped platform SQLiteStatement, typed as Object.
   */
  @Override
  public Object getStatement() {
    return statement;
  }

  @Override
  public void close() {
    statement.close();
  }

  @Override
  public void execute() {
    statement.execute();
  }

  @Override
  public long executeInsert() {
    return statement.executeInsert();
  }
}
