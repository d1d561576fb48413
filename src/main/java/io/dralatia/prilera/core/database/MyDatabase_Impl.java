/*
 * Implements MyDatabase by building its helper from the given configuration and by creating each
 * data object lazily on first request. Every accessor uses the same double-checked pattern on a
 * volatile field and locks on the database itself, so each object is built at most once and
 * receives this database in its constructor. The field names differ from their types: tagDao holds
 * the AlarmRepository and taskDao holds the ClusterRepository.
 */
package io.dralatia.prilera.core.database;

import a.a.b.a.c_2;
import a.a.b.b.e_2;
import a.a.b.b.i_2;

import io.dralatia.prilera.data.db.AlarmDao;
import io.dralatia.prilera.data.db.AlarmDaoImpl;
import io.dralatia.prilera.data.db.AlarmRepository;
import io.dralatia.prilera.data.db.AlarmRepositoryImpl;
import io.dralatia.prilera.data.db.ClusterRepository;
import io.dralatia.prilera.data.db.ClusterRepositoryImpl;
import io.dralatia.prilera.data.db.TaskTagDao;
import io.dralatia.prilera.data.db.TaskTagDaoImpl;

public class MyDatabase_Impl extends MyDatabase {
  private volatile AlarmDao alarmDao;

  private volatile AlarmRepository tagDao;

  private volatile ClusterRepository taskDao;

  private volatile TaskTagDao taskTagDao;

  @Override
  protected c_2 a(a.a.b.b.a_2 config) {
    // The open callback wraps config together with a MyDatabaseOpenDelegate tied to this database;
    // the builder below then takes config.b and config.c before config.a turns the finished
    // configuration into the helper.
    final i_2 _openCallback = new i_2(config, new MyDatabaseOpenDelegate(this, 12), "cc52c4df484c737c0681e3c05fd82bc8", "95272f93411078ebbcd53ce52aa19692");
    final c_2.Configuration.Builder _sqliteConfigBuilder = c_2.Configuration.a(config.b);
    _sqliteConfigBuilder.a(config.c);
    _sqliteConfigBuilder.a(_openCallback);
    final c_2.Configuration _sqliteConfig = _sqliteConfigBuilder.a();
    final c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected e_2 c() {
      // Hands e_2 this database and the six table names listed here.
      return new e_2(this, new String[]{"alarm", "task", "subtask", "taskList", "tag", "task_tag"});
  }

  @Override
  public AlarmDao alarmDao() {
    if (alarmDao != null) {
      return alarmDao;
    } else {
      // The second null check under the lock stops two threads that both saw null from creating
      // two instances; volatile makes the finished object visible to the unlocked first check.
      synchronized(this) {
        if(alarmDao == null) {
          alarmDao = new AlarmDaoImpl(this);
        }
        return alarmDao;
      }
    }
  }

  @Override
  public AlarmRepository alarmRepository() {
    if (tagDao != null) {
      return tagDao;
    } else {
      synchronized(this) {
        if(tagDao == null) {
          tagDao = new AlarmRepositoryImpl(this);
        }
        return tagDao;
      }
    }
  }

  @Override
  public ClusterRepository clusterRepository() {
    if (taskDao != null) {
      return taskDao;
    } else {
      synchronized(this) {
        if(taskDao == null) {
          taskDao = new ClusterRepositoryImpl(this);
        }
        return taskDao;
      }
    }
  }

  @Override
  public TaskTagDao taskTagDao() {
    if (taskTagDao != null) {
      return taskTagDao;
    } else {
      synchronized(this) {
        if(taskTagDao == null) {
          taskTagDao = new TaskTagDaoImpl(this);
        }
        return taskTagDao;
      }
    }
  }
}
