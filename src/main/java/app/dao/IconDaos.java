package app.dao;

import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import com.prilera.database.IconDatabase_Impl;

import app.billing.MultiTableInserter;
import app.list.AppQueries;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class IconDaos {

    public final IconDatabase_Impl database;

    public final MultiTableInserter fourthDao;
    public final MultiTableInserter secondDao;
    public final MultiTableInserter thirdDao;
    public final MultiTableInserter firstDao;

    /**
     * Built as firstDao through fourthDao with 9 to 12, in that order. DaoWriteAction picks among
     * them by kind.
     */
    public IconDaos(IconDatabase_Impl database) {
        this.database = database;

        this.firstDao = new MultiTableInserter(9);

        this.secondDao = new MultiTableInserter(10);

        this.thirdDao = new MultiTableInserter(11);

        this.fourthDao = new MultiTableInserter(12);
    }

    /**
     * Rows in the term table. Runs read-only and blocks the calling thread.
     */
    public final int getTermCount() {
        Function1<SQLiteConnection, Integer> query = connection -> {
            SQLiteStatement statement = connection.prepare("SELECT COUNT(*) FROM term");
            try {
                return statement.step() ? (int) statement.getLong(0) : 0;
            } finally {
                statement.close();
            }
        };
        return DBUtil.performBlocking(this.database, true, false, query);
    }

    /**
     * Rows in the icon table, through AppQueries 24. Blocks the calling thread.
     */
    public final int getIconCount() {
        return (Integer) DBUtil.performBlocking(this.database, true, false, new AppQueries(24));
    }

    // Each save writes its whole list in one transaction through DaoWriteAction, which picks the
    // inserter by kind: 0 icons, 1 category icons, 2 categories, any other kind terms.
    public final void saveIcons(List items) {
        DBUtil.performBlocking(this.database, false, true, new DaoWriteAction(this, new ArrayList(items), 0));
    }

    public final void saveCategoryIcons(List items) {
        DBUtil.performBlocking(this.database, false, true, new DaoWriteAction(this, new ArrayList(items), 1));
    }

    public final void saveCategories(List items) {
        DBUtil.performBlocking(this.database, false, true, new DaoWriteAction(this, new ArrayList(items), 2));
    }

    public final void saveTerms(List items) {
        DBUtil.performBlocking(this.database, false, true, new DaoWriteAction(this, new ArrayList(items), 3));
    }

}
