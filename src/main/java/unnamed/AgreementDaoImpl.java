/*
 * Room-backed AgreementDao for agreement sign records. The constructor builds one insert adapter
 * and one delete statement, and every write reuses them. Each save, saveAll and delete runs inside
 * a transaction that is ended in a finally block. Both reads go through query, which maps each
 * cursor row to a new entity by column name and always closes the cursor and releases the query.
 * bindString is used for every string value, so null fields become SQL NULL.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.huawei.poem.privacy.entity.AgreementSignResultEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * AgreementDao 在 Room 上的实现，所有值都以参数绑定
 */
public final class AgreementDaoImpl implements AgreementDao {
    private final RoomDatabase roomDatabase;

    private final EntityInsertionAdapter<AgreementSignResultEntity> insertionAdapter;

    private final SharedSQLiteStatement deleteStatement;

    public AgreementDaoImpl(RoomDatabase roomDatabase) {
        this.roomDatabase = roomDatabase;
        // The 11 placeholders match bind indices 1 to 11 in this order. The id column is left out
        // of the insert list.
        this.insertionAdapter = new EntityInsertionAdapter<AgreementSignResultEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // The unique (agrType, identity) index makes a new record replace the old one.
                return "INSERT OR REPLACE INTO `AgreementSignResultEntity` (`identity`,`agrType`,`branchId`,"
                        + "`language`,`country`,`isAgree`,`signTime`,`isSyn`,`versionInfo`,`extra1`,`extra2`) "
                        + "VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AgreementSignResultEntity value) {
                bindString(stmt, 1, value.getIdentity());
                stmt.bindLong(2, value.getAgrType());
                stmt.bindLong(3, value.getBranchId());
                bindString(stmt, 4, value.getLanguage());
                bindString(stmt, 5, value.getCountry());
                bindString(stmt, 6, value.getIsAgree());
                stmt.bindLong(7, value.getSignTime());
                // The boolean is stored as 1 or 0, and query reads any nonzero value back as true.
                stmt.bindLong(8, value.isSyn() ? 1 : 0);
                bindString(stmt, 9, value.getVersionInfo());
                bindString(stmt, 10, value.getExtra1());
                bindString(stmt, 11, value.getExtra2());
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `AgreementSignResultEntity` WHERE `identity` = ? AND `agrType` = ?";
            }
        };
    }

    /**
     * Shared by the insert, the delete and find, so a null identity or optional text field is
     * bound as NULL instead of as a string.
     */
    private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public AgreementSignResultEntity find(String identity, int agrType) {
        // The 2 passed to acquire is the number of bind arguments and must match the two
        // placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM `AgreementSignResultEntity` WHERE `identity` = ? AND `agrType` = ? LIMIT 1", 2);
        bindString(query, 1, identity);
        query.bindLong(2, agrType);
        List<AgreementSignResultEntity> result = query(query);
        // With LIMIT 1 the list holds at most one row, and an empty result maps to null.
        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    public List<AgreementSignResultEntity> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM `AgreementSignResultEntity`", 0));
    }

    @Override
    public void save(AgreementSignResultEntity entity) {
        // Room's check is run before every database access in this class.
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            insertionAdapter.insert(entity);
            roomDatabase.setTransactionSuccessful();
        } finally {
            // If insert throws, setTransactionSuccessful is skipped, so ending the transaction
            // here rolls the write back.
            roomDatabase.endTransaction();
        }
    }

    @Override
    public void saveAll(List<AgreementSignResultEntity> entities) {
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            // The whole list is written in one transaction, so either every row is committed or
            // none is.
            insertionAdapter.insert(entities);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public void delete(String identity, int agrType) {
        roomDatabase.assertNotSuspendingTransaction();
        // The shared statement is bound before the transaction starts and released in the finally
        // block, so the next delete can reuse it even after a failure.
        SupportSQLiteStatement stmt = deleteStatement.acquire();
        bindString(stmt, 1, identity);
        stmt.bindLong(2, agrType);
        roomDatabase.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            deleteStatement.release(stmt);
        }
    }

    private List<AgreementSignResultEntity> query(RoomSQLiteQuery query) {
        roomDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(roomDatabase, query, false, null);
        try {
            // The list is sized to the row count up front, for example 3 rows give capacity 3.
            List<AgreementSignResultEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AgreementSignResultEntity entity = new AgreementSignResultEntity();
                // Columns are looked up by name for every row, and getColumnIndexOrThrow throws if
                // a column is missing from the table.
                entity.setId(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id")));
                entity.setIdentity(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "identity")));
                entity.setAgrType(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "agrType")));
                entity.setBranchId(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "branchId")));
                entity.setLanguage(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "language")));
                entity.setCountry(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "country")));
                entity.setIsAgree(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "isAgree")));
                entity.setSignTime(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "signTime")));
                entity.setSyn(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isSyn")) != 0);
                entity.setVersionInfo(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "versionInfo")));
                entity.setExtra1(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "extra1")));
                entity.setExtra2(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "extra2")));
                result.add(entity);
            }
            return result;
        } finally {
            // The cursor is closed and the pooled query released on both the normal and the
            // exception path.
            cursor.close();
            query.release();
        }
    }
}
