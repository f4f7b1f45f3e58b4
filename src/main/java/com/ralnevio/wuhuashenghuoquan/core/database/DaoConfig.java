/*
 * A mutable settings holder for the database: context, file name defaulting to app.db, schema
 * version defaulting to 1, and an optional upgrade listener. No setter checks its input, so null
 * values are kept as given.
 */
package com.ralnevio.wuhuashenghuoquan.core.database;

import android.content.Context;

import com.ralnevio.wuhuashenghuoquan.core.manager.DBManager;

/**
 * 数据库配置：库名、版本、升级监听
 */
public class DaoConfig {

	private Context context;
	private String dbName = "app.db";
	private int dbVersion = 1;
	private DBManager.DbUpdateListener dbUpdateListener;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public int getDbVersion() {
		return dbVersion;
	}

	public void setDbVersion(int dbVersion) {
		this.dbVersion = dbVersion;
	}

	public DBManager.DbUpdateListener getDbUpdateListener() {
		return dbUpdateListener;
	}

	public void setDbUpdateListener(DBManager.DbUpdateListener dbUpdateListener) {
		this.dbUpdateListener = dbUpdateListener;
	}
}
