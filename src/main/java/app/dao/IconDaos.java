package app.dao;

import com.prilera.database.IconDatabase_Impl;

import app.billing.MultiTableInserter;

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

}
