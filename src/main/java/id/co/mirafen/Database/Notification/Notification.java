/*
 * Room entity for the notification table, one row per stored notification with its id, title and
 * subtitle.
 */
package id.co.mirafen.Database.Notification;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A push notification that the user opened, stored by Activity_Welcome.
 */
@Entity(tableName = "notification")
public class Notification {

    /**
     * When uid is left at 0 on insert, Room assigns the next id. NotificationDao orders by uid,
     * which gives insert order.
     */
    @PrimaryKey(autoGenerate = true)
    private int uid;

    /**
     * The notification's own id is plain text, not the key, so the same id can be stored twice.
     */
    @ColumnInfo(name = "notification_id")
    private String notificationID;

    @ColumnInfo(name = "notification_title")
    private String notificationTitle;

    @ColumnInfo(name = "notification_subtitle")
    private String notificationSubtitle;

    /**
     * Room reads and writes the private fields through these getters and setters.
     */
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(String notificationID) {
        this.notificationID = notificationID;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationSubtitle() {
        return notificationSubtitle;
    }

    public void setNotificationSubtitle(String notificationSubtitle) {
        this.notificationSubtitle = notificationSubtitle;
    }
}
