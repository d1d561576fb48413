/*
 * Holds the icon DAO that LazyQueryFactory reads when it builds icon queries, plus one shared
 * companion instance.
 */
package app.sync;

import app.dao.IconDaos;

public final class IconQueryHolder {
    public static final IconQueryCompanion Companion = new IconQueryCompanion();
    public final IconDaos iconDao;

    public IconQueryHolder(IconDaos iconDao) {
        this.iconDao = iconDao;
    }
}
