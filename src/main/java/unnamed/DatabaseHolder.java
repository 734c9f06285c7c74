/*
 * Builds the Room database the first time a DAO is requested, using double-checked locking so that
 * one holder builds it only once.
 */
package unnamed;

import androidx.room.Room;

import com.huawei.poem.database.AppDatabase;

/**
 * 持有应用数据库，首次使用时创建
 */
public class DatabaseHolder {
    private static final String DATABASE_NAME = "poem.db";

    /**
     * Volatile, so a thread passing the unlocked first check sees a fully built database.
     */
    private volatile AppDatabase database;

    /**
     * 获取协议签署记录的数据访问对象
     *
     * @return AgreementDao
     */
    public AgreementDao getAgreementDao() {
        if (database == null) {
            synchronized (this) {
                // Rechecked under the lock so two callers that both saw null do not both build a
                // database.
                if (database == null) {
                    // The agreement checks run in request callbacks, on the main thread.
                    database = Room.databaseBuilder(AppContext.getContext(), AppDatabase.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return database.getAgreementDao();
    }
}
