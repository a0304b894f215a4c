/*
 * Opens a named database through xUtils3's x.getDb and wraps any DbException in an unchecked
 * IllegalStateException that carries the name and the original cause.
 */
package com.fenrelia.lib.commonbaseclasses.db;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 数据库工厂
 *   通过xUtils3打开指定名称的数据库
 */
public class DatabaseFactory {

    public static DbManager openDatabase(String dbName) {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName(dbName);

        try {
            return x.getDb(daoConfig);
        } catch (DbException e) {
            throw new IllegalStateException("cannot open database " + dbName, e);
        }
    }

}
