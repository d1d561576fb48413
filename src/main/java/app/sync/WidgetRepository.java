package app.sync;

import com.prilera.model.XWidget;

import app.dao.AppDaoImpl;
import app.dao.WidgetDaos;
import app.dao.WidgetQuery;
import app.home.TaskRenderer;

/**
 * Widget lookups use widgetDao.database, not syncDao.
 */
public final class WidgetRepository {
    public final w9.c_2 dispatcher;
    public final TaskRenderer preferences;
    public final WidgetDaos widgetDao;
    public final AppDaoImpl syncDao;

    public WidgetRepository(w9.c_2 dispatcher, TaskRenderer preferences, WidgetDaos widgetDao, AppDaoImpl syncDao) {
        this.dispatcher = dispatcher;
        this.preferences = preferences;
        this.widgetDao = widgetDao;
        this.syncDao = syncDao;
    }

    public final XWidget getWidget(int i) {
        // The result is cast to XWidget, so a null result comes back as null and any other type
        // throws ClassCastException.
        return (XWidget) X0.i_2.m(this.widgetDao.database, true, false, new WidgetQuery(i, 0));
    }
}
