package app.sync

import app.dao.AppDaoImpl

/**
 * Hands the logbook its task DAO: the tasks, lists and collapsed states the logbook reads.
 */
class DataService(val repository: AppDaoImpl)
