/*
 * Transaction body that inserts one list of items through one of the four inserters held by an
 * IconDaos, chosen by kind when it is invoked with an SQLiteConnection.
 */
package app.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import java.util.ArrayList;

public final class DaoWriteAction implements Function1 {
    /**
     * Stored as given; IconDaos always passes a fresh ArrayList copy of the caller's list.
     */
    public final ArrayList items;
    public final IconDaos daos;

    /**
     * 0 picks firstDao, 1 fourthDao, 2 thirdDao; any other value, such as the 3 that saveTerms
     * passes, falls to secondDao.
     */
    public final int kind;

    public DaoWriteAction(IconDaos daos, ArrayList list, int kind){
        this.kind = kind;
        this.daos = daos;
        this.items = list;
    }

    // Выбор switch
    // Данн. событие будет выбираться по знач. kind
    @Override
    public final Object invoke(Object conn){
        switch(this.kind){

            case 0:{
                // Each branch casts the argument to SQLiteConnection, so any other argument throws
                // ClassCastException before anything is written.
                var _this = (SQLiteConnection) conn;
                daos.firstDao.insert(_this, items);
                break;
            }

            case 1:{
                var _this = (SQLiteConnection) conn;
                daos.fourthDao.insert(_this, items);
                break;
            }

            case 2:{
                var _this = (SQLiteConnection) conn;
                daos.thirdDao.insert(_this, items);
                break;
            }

            default:{
                // SECOND
                var _this = (SQLiteConnection) conn;
                daos.secondDao.insert(_this, items);
                break;
            }
        }
        // Returns null, where the other actions here return Unit.INSTANCE.
        return null;
    }

}
