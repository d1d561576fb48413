/*
 * Declares the database as an abstract g_2 subclass whose four abstract accessors hand out
 * AlarmDao, AlarmRepository, ClusterRepository and TaskTagDao; MyDatabase_Impl supplies them.
 */
package io.dralatia.prilera.core.database;

import a.a.b.b.g_2;

import io.dralatia.prilera.data.db.AlarmDao;
import io.dralatia.prilera.data.db.AlarmRepository;
import io.dralatia.prilera.data.db.ClusterRepository;
import io.dralatia.prilera.data.db.TaskTagDao;

public abstract class MyDatabase extends g_2 {

  public abstract AlarmDao alarmDao();

  public abstract AlarmRepository alarmRepository();

  public abstract ClusterRepository clusterRepository();

  public abstract TaskTagDao taskTagDao();
}
