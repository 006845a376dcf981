package id.co.mirafen.Database.Token;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * The access token that login stores and every request sends as its Authorization header.
 */
@Entity(tableName = "token")
public class Token {

    @PrimaryKey(autoGenerate = true)
    private int uid;

    @ColumnInfo(name = "access_token")
    private String accessToken;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
