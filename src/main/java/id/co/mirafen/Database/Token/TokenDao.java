/*
 * Room access to the token table. access_token returns the newest row's token, and login empties
 * the table before inserting one.
 */
package id.co.mirafen.Database.Token;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

@Dao
public interface TokenDao {

    @Query("SELECT access_token FROM token ORDER BY uid DESC LIMIT 1")
    String access_token();

    @Query("SELECT COUNT(*) FROM token")
    int countToken();

    @Query("DELETE FROM token")
    void deleteAll();

    @Insert
    void insert(Token token);
}
