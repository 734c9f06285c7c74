/*
 * Implements the database for a single table, AgreementSignResultEntity. createOpenHelper hands
 * Room's open helper a delegate, at schema version 5, that creates, drops and validates that table
 * and forwards create, open and destructive-migration events to any registered callbacks.
 * clearAllTables empties the table, the invalidation tracker watches only that table, and
 * getAgreementDao builds one DAO lazily and shares it. The columns in the CREATE TABLE statement
 * and the expected columns in onValidateSchema describe the same schema and must change together.
 */
package com.huawei.poem.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.AgreementDao;
import unnamed.AgreementDaoImpl;

/**
 * AppDatabase_Impl
 *
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that the double-checked locking in getAgreementDao publishes a fully built DAO
     * to other threads.
     */
    private volatile AgreementDao _agreementDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // id is the autoincrement key; the NOT NULL columns agrType, branchId, signTime
                // and isSyn match notNull true in onValidateSchema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AgreementSignResultEntity` (`id` INTEGER PRIMARY KEY"
                        + " AUTOINCREMENT NOT NULL, `identity` TEXT, `agrType` INTEGER NOT NULL, `branchId`"
                        + " INTEGER NOT NULL, `language` TEXT, `country` TEXT, `isAgree` TEXT, `signTime` "
                        + "INTEGER NOT NULL, `isSyn` INTEGER NOT NULL, `versionInfo` TEXT, `extra1` TEXT, "
                        + "`extra2` TEXT)");
                // At most one row per (agrType, identity) pair; identity is nullable and SQLite
                // treats NULLs as distinct in a unique index, so rows with a null identity are not
                // deduplicated.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_AgreementSignResultEntity_agrType_identity`"
                        + " ON `AgreementSignResultEntity` (`agrType`, `identity`)");
                _db.execSQL(
                        "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // RoomOpenHelper compares the hash saved in this fixed row with the identity hash
                // passed to its constructor when it opens the database, so the two literals must
                // stay equal.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42,"
                        + " 'ce411eedd6d7dce5a24146bd623e7fe7')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops the table first, then lets each registered callback react to the
                // destructive migration.
                _db.execSQL("DROP TABLE IF EXISTS `AgreementSignResultEntity`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is checked for null before each loop, since the callbacks list may
                // not be set.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database handle and invalidation tracker are set before the callbacks run,
                // so a callback that queries or observes the table sees a ready database.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Empty
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Runs after a migration and drops any FTS sync triggers through Room's DBUtil.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected schema of twelve columns; the third argument is NOT NULL and
                // the fourth is the primary key position, 1 for id and 0 for every other column.
                final HashMap<String, TableInfo.Column> _columnsAgreementSignResultEntity =
                        new HashMap<String, TableInfo.Column>(12);
                _columnsAgreementSignResultEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAgreementSignResultEntity.put("identity",
                        new TableInfo.Column("identity", "TEXT", false, 0, null, 1));
                _columnsAgreementSignResultEntity.put("agrType",
                        new TableInfo.Column("agrType", "INTEGER", true, 0, null, 1));
                _columnsAgreementSignResultEntity.put("branchId",
                        new TableInfo.Column("branchId", "INTEGER", true, 0, null, 1));
                _columnsAgreementSignResultEntity.put("language",
                        new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                _columnsAgreementSignResultEntity.put("country",
                        new TableInfo.Column("country", "TEXT", false, 0, null, 1));
                _columnsAgreementSignResultEntity.put("isAgree",
                        new TableInfo.Column("isAgree", "TEXT", false, 0, null, 1));
                _columnsAgreementSignResultEntity.put("signTime",
                        new TableInfo.Column("signTime", "INTEGER", true, 0, null, 1));
                _columnsAgreementSignResultEntity.put("isSyn",
                        new TableInfo.Column("isSyn", "INTEGER", true, 0, null, 1));
                _columnsAgreementSignResultEntity.put("versionInfo",
                        new TableInfo.Column("versionInfo", "TEXT", false, 0, null, 1));
                _columnsAgreementSignResultEntity.put("extra1",
                        new TableInfo.Column("extra1", "TEXT", false, 0, null, 1));
                _columnsAgreementSignResultEntity.put("extra2",
                        new TableInfo.Column("extra2", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAgreementSignResultEntity =
                        new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAgreementSignResultEntity =
                        new HashSet<TableInfo.Index>(1);
                // Matches the CREATE UNIQUE INDEX in createAllTables; the column list agrType then
                // identity is compared in order.
                _indicesAgreementSignResultEntity.add(new TableInfo.Index(
                        "index_AgreementSignResultEntity_agrType_identity", true,
                        Arrays.asList("agrType", "identity")));
                final TableInfo _infoAgreementSignResultEntity =
                        new TableInfo("AgreementSignResultEntity", _columnsAgreementSignResultEntity,
                                _foreignKeysAgreementSignResultEntity, _indicesAgreementSignResultEntity);
                final TableInfo _existingAgreementSignResultEntity =
                        TableInfo.read(_db, "AgreementSignResultEntity");
                // TableInfo.read describes the table as it exists on disk; any difference in
                // columns, foreign keys or indices returns a failed result carrying both
                // descriptions, which RoomOpenHelper raises as an error.
                if (!_infoAgreementSignResultEntity.equals(_existingAgreementSignResultEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "AgreementSignResultEntity"
                            + "(com.huawei.poem.privacy.entity.AgreementSignResultEntity).\n"
                            + " Expected:\n" + _infoAgreementSignResultEntity + "\n"
                            + " Found:\n" + _existingAgreementSignResultEntity);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ce411eedd6d7dce5a24146bd623e7fe7", "520395a3898b1e81eca9ab25e7df550a");
        // Wraps the delegate in a SupportSQLiteOpenHelper from the configured factory, under the
        // configured database name, so the delegate runs on create, upgrade and open.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqCfgBuilder =
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqCfgBuilder.name(configuration.name);
        _sqCfgBuilder.callback(_openHelper);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqCfgBuilder.build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Fails on the main thread unless the database allows main-thread queries, since the
        // delete and VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `AgreementSignResultEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A FULL checkpoint copies write-ahead-log content into the main database file before
            // VACUUM rebuilds it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views, so only AgreementSignResultEntity is observed for
        // changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap,
                _viewTables, "AgreementSignResultEntity");
    }

    @Override
    public AgreementDao getAgreementDao() {
        // Fast path without locking once the DAO exists; the second null check inside the lock
        // stops two threads from each creating one.
        if (this._agreementDao != null) {
            return this._agreementDao;
        } else {
            synchronized (this) {
                if (this._agreementDao == null) {
                    this._agreementDao = new AgreementDaoImpl(this);
                }
                return this._agreementDao;
            }
        }
    }
}
