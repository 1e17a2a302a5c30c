/*
 * Gives the app one shared access point to the schedule table. The constructor opens or creates
 * scheduletx.db and builds the DaoMaster, a session without identity cache, and the DAO. The
 * public methods wrap single queries, saves and deletes. Each operation locks on the manager and
 * catches every exception, printing it and returning null or false instead of throwing.
 */
package com.wellavan.base.db.scheduletx;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.List;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.wellavan.base.db.scheduletx.ScheduleTXDao.Properties;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class ScheduleTXManager {
    private static ScheduleTXManager instance;
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private ScheduleTXDao scheduleTXDao;
    
    public ScheduleTXManager(Context context){
    	// The database file lives in a data/db/ folder under the project files directory; the
    	// folder is created first because SQLite cannot create a file in a missing directory.
    	String dbFilePath = GlobalSettings.getInstance().getProjectFilesDir() + "data/db/";
        File dirFile = new File(dbFilePath);
        
        if(!dirFile.exists()){
        	dirFile.mkdirs();
        }
        
        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(context, dbFilePath+"scheduletx.db", null); //create database db file if not exist   
        // Opening for writing creates the file and table on first run, or drops and recreates the
        // table when the stored schema version differs.
        database = openHelper.getWritableDatabase();//find database db file if exist
        
        daoMaster = new DaoMaster(database);   //crate greenDao Master to manage the greenDao Session
        // With no identity scope, every query builds new ScheduleTX objects, so edits to a
        // returned object do not show in other results until it is saved.
        daoSession = daoMaster.newSession(IdentityScopeType.None);  //crate database session
        scheduleTXDao = this.daoSession.getScheduleTXDao();  //crate database Dao Object
    }
    
    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static synchronized ScheduleTXManager getInstance(Context context) {
        if(instance == null) {
            instance = new ScheduleTXManager(context);
        }
        return instance;
    }
    
    /**
     * txTimeId获取对应实例
     * @param txTimeId
     * @return
     */
    public ScheduleTX queryByTxTimeId(String txTimeId) {
		synchronized (this) {

			try {
				// txTimeId is the primary key, so at most one row matches; no match and a failed
				// query both return null.
				ScheduleTX scheduleTX = this.scheduleTXDao.queryBuilder().where(
						Properties.txTimeId.eq(txTimeId)).unique();
			
				return scheduleTX;
			
			} catch (Exception e) {
				e.printStackTrace();
			
				return null;
			}
		}
	}
	
	/**
	 * 根据行程表dateWeek和是否签到
	 * @param dateWeek
	 * @param isQiandao
	 * @return
	 * 根据安排时间、是否签到，获取行程点
	 */
	public List<ScheduleTX> queryByDateAndQiandao(String dateWeek, String isQiandao) {
		synchronized (this) {

			try {

				// Both conditions must hold; no match gives an empty list, while a failure gives
				// null.
				List<ScheduleTX> scheduleTXList = this
						.scheduleTXDao.queryBuilder().where(
								Properties.dateWeek.eq(dateWeek),
								Properties.isQiandao.eq(isQiandao)).list();

				return scheduleTXList;
			
			} catch (Exception e) {
				e.printStackTrace();
			
				return null;
			}
		}
	}
	
	/**
	 * @param scheduleTX
	 * @return
	 * 保存一条记录
	 */
	public boolean saveScheduleTX(ScheduleTX scheduleTX) {
		synchronized (this) {
			try {
				// Insert-or-replace keys on txTimeId: saving a second entity with the same id
				// overwrites the stored row.
				this.scheduleTXDao.insertOrReplace(scheduleTX);
				return true;
			
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}
	
	/**
	 * 根据行程表dateWeek、获取行程点
	 * @param dateWeek
	 * @return
	 */
	public List<ScheduleTX> queryByDateWeek(String dateWeek) {
		synchronized (this) {

			try {

				List<ScheduleTX> scheduleTXList = this
						.scheduleTXDao.queryBuilder().where(
								Properties.dateWeek.eq(dateWeek))
						.list();

				return scheduleTXList;
			
			} catch (Exception e) {
				e.printStackTrace();
			
				return null;
			}
		}
	}
	
	
	public boolean deleteByTxTimeId(String txTimeId){
		boolean reslut = false;
		synchronized (this) {
			try {
				// Deletes in SQL without loading rows; an id with no row still returns true, and
				// only an exception yields false.
				this.scheduleTXDao.queryBuilder().where(
								Properties.txTimeId.eq(txTimeId))
						.buildDelete().executeDeleteWithoutDetachingEntities();
				return true;
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return reslut;
	}
}
