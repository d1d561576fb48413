/*
 * Holds a WidgetDatabase_Impl and two adapters created once per holder, which WidgetUpdateAction
 * uses: widgetStore for kind 0 and widgetAdapter otherwise.
 */
package app.dao;

import com.prilera.database.WidgetDatabase_Impl;

import app.billing.MultiTableInserter;

public final class WidgetDaos {

    public final WidgetDatabase_Impl database;

    public final MultiTableInserter widgetAdapter;
    public final EntityAdapter widgetStore;

    public WidgetDaos(WidgetDatabase_Impl database) {
        this.database = database;

        this.widgetAdapter = new MultiTableInserter(27);

        this.widgetStore = new EntityAdapter(7);
    }

}
