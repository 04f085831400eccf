/*
 * Opens and shares one writable SQLite database that holds ad records, downloaded material records
 * and display counts, and it builds or extends that database's schema. Callers get the shared
 * handle from getInstance and must pair every call with release. A reference count, guarded by the
 * class lock, decides when the handle is closed. When the database is first created, onCreate
 * builds the three tables and then their unique indexes, each step in its own transaction. When
 * the version rises, onUpgrade adds the columns of later layouts group by group, testing one
 * marker column per group.
 */
package com.oppo.acs.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.oppo.acs.util.AcsUtils;
import com.oppo.acs.util.DbContext;
import com.oppo.acs.util.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public final class AdDatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "b";

	// 广告系统数据库名称
	private static final String DB_NAME = "acs.db";

	// 数据库版本号
	private static final int VERSION = 6;

	/**
	 * The shared handle returned to every caller; it is replaced only when it is null or has been
	 * closed.
	 */
	private static SQLiteDatabase instance = null;

	// 引用计数，归零时关闭数据库
	private static AtomicInteger refCount = new AtomicInteger(0);

	/**
	 * Private, so helpers are created only inside getInstance; the helper itself is not kept, only
	 * the database it opens.
	 */
	private AdDatabaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * 获取SQLiteDatabase的实例对象,并且加锁。 注意:在一次操作过程中SQLiteDatabase必须保持是同一个对象实例
	 */
	public synchronized static SQLiteDatabase getInstance(Context context) {
		try {
			// Reopens when the handle was never opened or was closed by release, so a caller
			// arriving after the count reached zero gets a fresh connection.
			if (instance == null || !instance.isOpen()) {
				try {
					instance = new AdDatabaseHelper(new DbContext(context))
							.getWritableDatabase();
				} catch (SQLiteException e) {
					Logger.warn(TAG, "getInstance SQLiteException" , e);
				} catch (Exception e) {
					Logger.warn(TAG, "getInstance Exception" , e);
				}
			}
		} finally {
			// Counted in finally, so every call, even one whose open failed, adds one reference
			// and needs a matching release.
			int addCount = refCount.incrementAndGet();
			Logger.debug(TAG,"addCount=" + addCount);
		}
		return instance;
	}

	/**
	 * Synchronized on the class like getInstance, so counting and closing never interleave with an
	 * open.
	 */
	public synchronized static void release() {
		try {
			// Example: two callers hold the handle, so the count is 2; the first release drops it
			// to 1 and keeps the database open, and the second drops it to 0 and closes it.
			int releaseCount = refCount.decrementAndGet();
			if (null != instance && instance.isOpen() && releaseCount == 0) {
				instance.close();
				// Cleared so the next getInstance opens a new database instead of returning the
				// closed one.
				instance = null;
			}
		} catch (Exception e) {
			// A failure while closing is only logged; the count has already been decremented by
			// then.
			Logger.info(TAG, "closeDB" , e);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// The tables must exist before createIndexes builds indexes on them; errors from
			// either step are logged, not rethrown.
			createTables(db);
			createIndexes(db);
		} catch (Exception e) {
			Logger.debug(TAG,e.getMessage() );
		}
	}

	/**
	 * 创建表
	 */
	private void createTables(SQLiteDatabase db) {
		if (null == db) {
			return;
		}

		// All three tables are created in one transaction: if any statement throws,
		// setTransactionSuccessful is skipped and endTransaction rolls back every table.
		db.beginTransaction();
		try {

			// These names only build the statement below; the columns written without a constant
			// are the same ones addMissingColumns adds on upgrade.
			final String TABLE_AD_INFO="adInfo";
			final String COLUMN_AD_INFO_ID="id";//数据库的ID
			final String COLUMN_AD_INFO_POSITION="posId" ;//广告位ID
			final String COLUMN_AD_INFO_TYPE="adType" ;//广告类型
			final String COLUMN_AD_INFO_PKG_NAME="pkgName" ;//包名
			final String COLUMN_AD_INFO_ACTIVITY_ID="adId";//广告活动ID
			final String COLUMN_AD_INFO_PLAN_ID="planId" ;//广告计划ID
			final String COLUMN_AD_INFO_ADV_TYPE_CODE="typeCode" ;//广告类型代码
			final String COLUMN_AD_INFO_CREATIVE_TYPE_CODE="creativeCode";//创意类型代码
			final String COLUMN_AD_INFO_TITLE="title" ;//标题
			final String COLUMN_AD_INFO_DESCRIPTION="desc" ;//描述
			final String COLUMN_AD_INFO_TARGET_URL="targetUrl" ;//广告跳转页面
			final String COLUMN_AD_INFO_URLS="picUrls";//素材URL
			final String COLUMN_AD_INFO_EXPOSE_BEGIN="exposeBeginUrl";//监测URL
			final String COLUMN_AD_INFO_EXPOSE_END="exposeEndUrl";//监测URL
			final String COLUMN_AD_INFO_CLICK="clickUrl" ;//点击URL
			final String COLUMN_AD_INFO_TRANSPARENT="transparent" ;//透传参数
			final String COLUMN_AD_INFO_SHOW_TIME="showTime";//最大显示次数
			final String COLUMN_AD_INFO_TIME_SECS="timeSecs" ;//轮播广告的时间间隔
			final String COLUMN_AD_INFO_AD_EXPIRE_TIME="adExpirationTime" ;//广告活动的过期时间
			final String COLUMN_AD_INFO_PLAN_EXPIRE_TIME="planExpirationTime" ;//计划过期时间
			final String COLUMN_AD_INFO_SHOW_LOGO="showLogo";//是否显示标识
			final String COLUMN_AD_INFO_LOCAL_UPDATE_TIME="updateTime";//更新时间


			// Tabs serve as whitespace between SQL tokens.
			db.execSQL("create table\t"+TABLE_AD_INFO+"\t(" +
					COLUMN_AD_INFO_ID+"\tinteger primary key autoincrement,"+
					COLUMN_AD_INFO_POSITION+"\ttext,"+
					COLUMN_AD_INFO_TYPE+"\tinteger,"+
					COLUMN_AD_INFO_PKG_NAME+"\ttext,"+
					COLUMN_AD_INFO_ACTIVITY_ID+"\tinteger,"+
					COLUMN_AD_INFO_PLAN_ID+"\tinteger,"+
					COLUMN_AD_INFO_ADV_TYPE_CODE+"\ttext,"+
					COLUMN_AD_INFO_CREATIVE_TYPE_CODE+"\ttext,"+
					COLUMN_AD_INFO_TITLE+"\ttext,"+
					COLUMN_AD_INFO_DESCRIPTION+"\ttext,"+
					COLUMN_AD_INFO_TARGET_URL+"\ttext,"+
					COLUMN_AD_INFO_URLS+"\ttext,"+
					COLUMN_AD_INFO_EXPOSE_BEGIN+"\ttext,"+
					COLUMN_AD_INFO_EXPOSE_END+"\ttext,"+
					COLUMN_AD_INFO_CLICK+"\ttext,"+
					COLUMN_AD_INFO_TRANSPARENT+"\ttext,"+
					COLUMN_AD_INFO_SHOW_TIME+"\tinteger,"+
					COLUMN_AD_INFO_TIME_SECS+"\ttext,"+
					COLUMN_AD_INFO_AD_EXPIRE_TIME+"\tinteger,"+
					COLUMN_AD_INFO_PLAN_EXPIRE_TIME+"\tinteger,"+
					COLUMN_AD_INFO_SHOW_LOGO+"\tinteger,"+
					"ext\ttext,"+
					"minSdkVer\ttext,"+
					"orderType\tinteger,"+ // 轮询广告时效排序
					"timeSet\ttext,"+ // 展现时段设置
					"templateUrl\ttext,"+
					"templateMd5\ttext,"+
					"templateData\ttext,"+
					"colorType\tinteger,"+
					"targetPkgName\ttext,"+
					"targetMinAppVer\tinteger,"+
					"targetMaxAppVer\tinteger,"+
					"deeplinkUrl\ttext,"+
					""+COLUMN_AD_INFO_LOCAL_UPDATE_TIME+"\ttext" +
					");");

			final String TABLE_AD_MATERIAL_INFO="matInfo";
			final String COLUMN_AD_MAT_PICTURE_URL="picUrl";
			final String COLUMN_AD_MAT_PICTURE_PATH="storeUri";
			final String COLUMN_AD_MAT_INFO_CREATE_TINE="createTime";
			final String COLUMN_AD_MAT_INFO_LOCAL_UPDATE_TIME="updateTime";

			// fileSize and fileMd5 are the matInfo columns that addMissingColumns adds to older
			// databases.
			db.execSQL("create table\t"+TABLE_AD_MATERIAL_INFO+"\t" +
					"(id\tinteger primary key autoincrement,"+
					COLUMN_AD_MAT_PICTURE_URL+"\ttext,"+
					COLUMN_AD_MAT_PICTURE_PATH+"\ttext,"+
					COLUMN_AD_MAT_INFO_CREATE_TINE+"\tinteger,"+
					"fileSize\tinteger,"+
					"fileMd5\ttext,"+
					""+COLUMN_AD_MAT_INFO_LOCAL_UPDATE_TIME+"\ttext" +
					");");

			final String TABLE_AD_SHOW_SUMMARY="showSummary";
			final String COLUMN_AD_SHOW_SUMMARY_MARK_ID="markId" ;//广告标识ID
			final String COLUMN_AD_SHOW_SUMMARY_SHOW_TYPE="type" ;//展现类型
			final String COLUMN_AD_SHOW_SUMMARY_SHOW_NUM="count" ;//展现次数
			final String COLUMN_AD_CREATE_TIME="createTime" ;//创建时间
			final String COLUMN_AD_EXPIRE_TIME="expirationTime" ;//过期时间
			final String COLUMN_AD_SHOW_SUMMARY_LOCAL_UPDATE_TIME="updateTime" ;//更新时间

			db.execSQL("create table\t"+TABLE_AD_SHOW_SUMMARY+"\t" +
					"(id\tinteger primary key autoincrement,"+
					COLUMN_AD_SHOW_SUMMARY_MARK_ID+"\tinteger,"+
					COLUMN_AD_SHOW_SUMMARY_SHOW_TYPE+"\tinteger,"+
					COLUMN_AD_SHOW_SUMMARY_SHOW_NUM+"\tinteger,"+
					COLUMN_AD_CREATE_TIME+"\tinteger,"+
					COLUMN_AD_EXPIRE_TIME+"\tinteger,"+
					""+COLUMN_AD_SHOW_SUMMARY_LOCAL_UPDATE_TIME+"\ttext" +
					");");

			db.setTransactionSuccessful();
			Logger.info(TAG,"setTransactionSuccessful" );
		} catch (Exception e) {
			Logger.debug(TAG,e.getMessage(),e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 创建索引
	 */
	private void createIndexes(SQLiteDatabase db) {
		if (null == db) {
			return;
		}

		db.beginTransaction();
		// The unique indexes let each pair of posId and adId, each picUrl, and each pair of markId
		// and type appear at most once; an insert that repeats one fails with a constraint error.
		try {
			//广告表索引
			db.execSQL("create unique index \tadInfoIndex\ton\tadInfo\t( posId,adId )");

			//素材表索引
			db.execSQL("create unique index \tmatInfoIndex\ton\tmatInfo\t( picUrl )");

			//广告展示表索引
			db.execSQL("create unique index \tshowSummaryIndex\ton\tshowSummary\t( markId,type )");

			db.setTransactionSuccessful();
			Logger.info(TAG,"setTransactionSuccessful" );
		} catch (Exception e) {
			Logger.debug(TAG,e.getMessage(),e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Overriding with logging alone replaces SQLiteOpenHelper's default, which throws on a version
	 * decrease; the existing schema is left unchanged.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Logger.debug(TAG,"onDowngrade db old version code=" + oldVersion
				+ "\tnew version code=" + newVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			Logger.debug(TAG,"upgrade db old version code=" + oldVersion
					+ ",\tnew version code=" + newVersion);

			// Only an upward move alters the schema; any exception from the column changes is
			// logged here and not rethrown.
			if (newVersion > oldVersion) {
				addMissingColumns(db);
			}
		} catch (Exception e) {
			Logger.verbose(TAG,"",e);
		}
	}

	/**
	 * Each group of columns is added only when its marker column is reported absent, so running
	 * this on an up-to-date database changes nothing. Example: a database with minSdkVer and
	 * orderType but no templateUrl skips the first two groups, then gets timeSet, templateUrl,
	 * templateMd5, templateData, colorType and fileMd5.
	 */
	private void addMissingColumns(SQLiteDatabase db) {
		// 判断表中是否有此列
		if (!AcsUtils.isTableSqlContains(db, "adInfo", "minSdkVer")) {
			Logger.debug(TAG,"COLUMN_AD_INFO_MIN_SDK_VER Exist=" + false + ",need alter table.");
			// Only minSdkVer is tested, yet ext and fileSize are added with it; a failed ALTER
			// rolls back this group alone, and the later groups still run.
			db.beginTransaction();
			try {
				db.execSQL("alter table \tadInfo\tadd column\text\ttext");
				db.execSQL("alter table \tadInfo\tadd column\tminSdkVer\ttext");
				db.execSQL("alter table \tmatInfo\tadd column\tfileSize\tinteger");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.debug(TAG,"",e);
			} finally {
				db.endTransaction();
			}
		} else {
			Logger.debug(TAG,"COLUMN_AD_INFO_MIN_SDK_VER Exist=" + true + ",don't need alter table.");
		}

		if (!AcsUtils.isTableSqlContains(db, "adInfo", "orderType")) {
			Logger.debug(TAG,"COLUMN_AD_INFO_ORDER_TYPE exists=" + false + ",need alter table.");
			db.beginTransaction();
			try {
				db.execSQL("alter table \tadInfo\tadd column\torderType\tinteger");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.debug(TAG,"",e);
			} finally {
				db.endTransaction();
			}
		} else {
			Logger.debug(TAG,"COLUMN_AD_INFO_ORDER_TYPE exist=" + true + ",don't need alter table.");
		}

		if (!AcsUtils.isTableSqlContains(db, "adInfo", "templateUrl")) {
			Logger.debug(TAG,"COLUMN_AD_INFO_TEMPLATE_URL exists=" + false + ",need alter table.");
			// The six columns of this group span two tables and are committed together or not at
			// all.
			db.beginTransaction();
			try {
				db.execSQL("alter table \tadInfo\tadd column\ttimeSet\ttext"); // 广告展现日期字段
				db.execSQL("alter table \tadInfo\tadd column\ttemplateUrl\ttext"); // 插屏广告模板URL
				db.execSQL("alter table \tadInfo\tadd column\ttemplateMd5\ttext"); // 插屏广告模板MD5
				db.execSQL("alter table \tadInfo\tadd column\ttemplateData\ttext"); // 插屏广告模板数据
				db.execSQL("alter table \tadInfo\tadd column\tcolorType\tinteger"); // 视频结束展示块颜色类型
				db.execSQL("alter table \tmatInfo\tadd column\tfileMd5\ttext"); // 素材文件的md5值
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.debug(TAG,"",e);
			} finally {
				db.endTransaction();
			}
		} else {
			Logger.debug(TAG,"COLUMN_AD_INFO_TEMPLATE_URL exist=" + true + ",don't need alter table.");
		}

		// The three target columns share one marker, targetPkgName, so they are added as a unit.
		if (!AcsUtils.isTableSqlContains(db, "adInfo", "targetPkgName")) {
			Logger.debug(TAG,"COLUMN_AD_INFO_TARGET_PKG_NAME exists=" + false + ",need alter table.");
			db.beginTransaction();
			try {
				db.execSQL("alter table \tadInfo\tadd column\ttargetPkgName\ttext"); // 投放应用包名
				db.execSQL("alter table \tadInfo\tadd column\ttargetMinAppVer\tinteger"); // 投放应用最小版本号
				db.execSQL("alter table \tadInfo\tadd column\ttargetMaxAppVer\tinteger"); // 投放应用最大版本号
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.debug(TAG,"",e);
			} finally {
				db.endTransaction();
			}
		} else {
			Logger.debug(TAG,"COLUMN_AD_INFO_TARGET_PKG_NAME exist=" + true + ",don't need alter table.");
		}

		// Last group; the deep link column is checked and added on its own.
		if (!AcsUtils.isTableSqlContains(db, "adInfo", "deeplinkUrl")) {
			Logger.debug(TAG,"COLUMN_AD_INFO_DEEP_LINK_URL exists=" + false + ",need alter table.");
			db.beginTransaction();
			try {
				db.execSQL("alter table \tadInfo\tadd column\tdeeplinkUrl\ttext"); // 广告跳转deepLink地址
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.debug(TAG,"",e);
			} finally {
				db.endTransaction();
			}
		} else {
			Logger.debug(TAG,"COLUMN_AD_INFO_DEEP_LINK_URL exist=" + true + ",don't need alter table.");
		}

	}

}
