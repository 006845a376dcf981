/*
 * Lazily builds one Room database named mirafen-database on the first call and returns that same
 * instance afterwards. The DAOs for both entities come from it.
 */
package id.co.mirafen.Database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import id.co.mirafen.Database.Notification.Notification;
import id.co.mirafen.Database.Notification.NotificationDao;
import id.co.mirafen.Database.Token.Token;
import id.co.mirafen.Database.Token.TokenDao;

/**
 * The app's local database: the access token and the received notifications. The screens read it
 * on the main thread.
 */
@Database(entities = {Token.class, Notification.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase INSTANCE;

    public abstract TokenDao tokenDao();

    public abstract NotificationDao notificationDao();

    // The application context is used, so the instance holds no activity. allowMainThreadQueries
    // stops Room from throwing when a DAO runs on the main thread.
    public static AppDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "mirafen-database")
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
