/*
 * Room database exposing only the agreement DAO, which AppDatabase_Impl implements.
 */
package com.huawei.poem.database;

import androidx.room.RoomDatabase;

import unnamed.AgreementDao;

/**
 * RoomDatabase
 *
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract AgreementDao getAgreementDao();
}
