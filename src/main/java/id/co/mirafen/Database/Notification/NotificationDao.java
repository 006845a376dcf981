/*
 * Room access to the notification table: all rows in insert order, their count, and inserting any
 * number of rows at once.
 */
package id.co.mirafen.Database.Notification;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface NotificationDao {

    @Query("SELECT * FROM notification ORDER BY uid")
    List<Notification> getAll();

    @Query("SELECT COUNT(*) FROM notification")
    int countNotifications();

    @Insert
    void insertAll(Notification... notifications);
}
