package app.dao;

import java.util.ArrayList;

public final class DaoWriteAction implements V8.l_2 {
    public final ArrayList items;
    public final IconDaos daos;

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
        // Kind 0 goes to firstDao, 1 to fourthDao, 2 to thirdDao, and any other kind to secondDao.
        // The order is not sequential.
        switch(this.kind){

            case 0:{
                var _this = (a1.a_2) conn;
                daos.firstDao.insertAll(_this, items);
                break;
            }

            case 1:{
                var _this = (a1.a_2) conn;
                daos.fourthDao.insertAll(_this, items);
                break;
            }

            case 2:{
                var _this = (a1.a_2) conn;
                daos.thirdDao.insertAll(_this, items);
                break;
            }

            default:{
                // SECOND
                var _this = (a1.a_2) conn;
                daos.secondDao.insertAll(_this, items);
                break;
            }
        }
        // Returns null, where the other actions here return H8.y_2.a.
        return null;
    }

}
