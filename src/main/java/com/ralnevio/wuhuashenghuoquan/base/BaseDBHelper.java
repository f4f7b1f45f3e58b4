/*
 * Opens onecity.db at version 2 through DBManager and registers itself as the upgrade listener. On
 * upgrade it inspects the table mapped from ChatMsgEntity and adds url, mapping and picture as
 * varchar(256) columns, each only if it is missing. The current column names are read with a query
 * that returns no rows.
 */
package com.ralnevio.wuhuashenghuoquan.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnevio.wuhuashenghuoquan.core.database.DaoConfig;
import com.ralnevio.wuhuashenghuoquan.core.database.utils.ClassUtils;
import com.ralnevio.wuhuashenghuoquan.core.manager.DBManager;
import com.ralnevio.wuhuashenghuoquan.data.im.ChatMsgEntity;

public class BaseDBHelper implements DBManager.DbUpdateListener{
	private DaoConfig config;
	private DBManager mDBManager;
	private static final int DB_VERSION=2;
	private static final String DB_NAME="onecity.db";
	public BaseDBHelper(Context mContext) {
		init(mContext);
	}
	
	public void init(Context mContext){
		config=new DaoConfig();
		config.setDbName(DB_NAME);
		config.setDbVersion(DB_VERSION);
		config.setDbUpdateListener(this);
		config.setContext(mContext);
		mDBManager=DBManager.create(config);
	}

	public DBManager getDBManager() {
		return mDBManager;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String tablename = ClassUtils.getTableName(ChatMsgEntity.class);
		boolean flagUrl = checkColumnExist(db, tablename, "url");
		boolean flagMapping = checkColumnExist(db, tablename, "mapping");
		boolean flagPictrue = checkColumnExist(db, tablename, "picture");
		if (!flagUrl) {
			String sql = "alter table " + tablename + "  add url varchar (256)  ;";
			db.execSQL(sql);
		}
		if (!flagMapping) {
			String sql = "alter table " + tablename + "  add mapping varchar (256)  ;";
			db.execSQL(sql);
		}
		if (!flagPictrue) {
			String sql = "alter table " + tablename + "  add picture varchar (256)  ;";
			db.execSQL(sql);
		}
	}
	 /**
     * 检查表中是否存在该列
     */
    private boolean checkColumnExist(SQLiteDatabase db, String tableName
            , String columnName)
    {
        boolean result = false ;
        Cursor cursor = null ;

        try{
            //不取数据，只读取列名
            cursor = db.rawQuery( "SELECT * FROM " + tableName + " LIMIT 0"
                    , null );

            // Any exception, such as a missing table, leaves result false, so onUpgrade then
            // issues the ALTER for that column.
            result = cursor != null && cursor.getColumnIndex(columnName) != -1 ;
        }catch(Exception e){
        }finally{
            // Closed in finally so the cursor is released on both the normal and the exception
            // path.
            if(null != cursor && !cursor.isClosed()){
                cursor.close() ;
            }
        }
        return result ;
    }
}
