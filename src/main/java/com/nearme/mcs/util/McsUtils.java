package com.nearme.mcs.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.nearme.common.task.PriorityAsyncTask;
import com.nearme.mcs.alarm.AlarmScheduler;
import com.nearme.mcs.database.DatabaseHelper;
import com.nearme.mcs.database.McsDatabase;
import com.nearme.mcs.entity.AlarmEntity;
import com.nearme.mcs.entity.AppInfoEntity;
import com.nearme.mcs.entity.DisplayPeriodEntity;
import com.nearme.mcs.entity.ExpLogEntity;
import com.nearme.mcs.entity.HolidayEntity;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.entity.StatisticsEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$DisplayPeriod;
import com.nearme.mcs.proto.MCSProto$Transfer$Holiday;
import com.nearme.mcs.proto.MCSProto$Transfer$MessageEntity;
import com.nearme.mcs.reciever.AlarmEventReceiver;
import com.nearme.mcs.report.StatisticsReporter;
import com.nearme.mcs.service.ProtectService;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

public abstract class McsUtils {
	/**
	 * a day has 24 hours
	 **/
	private static final int HOURS_PER_DAY = 24;
	/**
	 * android 8.0 api
	 **/
	private static final int ANDROID_O_API = 26;
	/**
	 * oppo exp version feature
	 **/
	private static final String OPPO_VERSION_EXP_FEATURE = "oppo.version.exp";
	/**
	 * tag to log message
	 **/
	static final String TAG = "q";
	private static final String XML_COLUMN = "xml";
	private static final String LAYOUT_RES_TYPE = "layout";
	private static final String ID_RES_TYPE = "id";
	private static final String STYLE_RES_TYPE = "style";
	private static final String DRAWABLE_RES_TYPE = "drawable";
	private static final String STRING_RES_TYPE = "string";
	private static final int ZERO_KEY_VALUE = 0;
	private static final int TWELVE_HOUR_CLOCK = 12;
	private static final int SINGLE_FLAG = 1;
	private static final int ZERO_FLAG = 0;
	private static final String UNKNOWN_TEXT = "unknown";
	/**
	 * one minutes has 60000 milliseconds
	 **/
	private static final long ONE_MINUTE_MILLIS = 60000L;
	private static final int INVALID_VALUE = -1;
	/**
	 * 20 MINUTES has 20* 60 * 1000 mili second
	 **/
	private static final int TWENTY_MINUTES_MILLIS = 20*60*1000;
	/**
	 * 60 second has  60 * 1000 mili second
	 **/
	private static final int MINUTE_MILLIS_INT = 60*1000;
	/**
	 * max net changed times in 20 minutes
	 **/
	private static final int MAX_NET_TIMES_PER_WINDOW = 40;
	/**
	 * max net changed times in one minutes
	 **/
	private static final int MAX_TIMES_PER_MINUTE = 4;
	/**
	 * lock flag
	 **/
	private static final byte[] LOCK = new byte[] {};
	/**
	 * context for utils
	 **/
	private static Context appContext = null;
	private static final Uri UPDATE_LIST_URI = Uri.parse("content://com.nearme.romupdate.provider.db/update_list");
	/**
	 * Random generator for the request codes
	 */
	public static Random random = null;
	/**
	 * shared reentrant lock
	 */
	static final ReentrantLock stateLock = new ReentrantLock();

	public static void initContext(Context context) {
		if ((appContext == null) && (context != null)) {
			synchronized (LOCK) {
				if ((appContext == null) && (context != null)) {
					appContext = context.getApplicationContext();
				}
			}
		}
	}
	
	
	/**
	 * get context
	 * 
	 * @return Returns the application context.
	 */
	public static Context getContext() {
		return appContext;
	}
	
	/**
	 * query rom update xml from ota provider
	 * 
	 * @param context the context
	 * @param otaFileName the ota file name
	 * @return the xml
	 */
	private static String queryXmlFromProvider(Context context, String otaFileName) {
		String xml = null;
		Cursor cursor = null;
        try {
        	String[] projection = { XML_COLUMN };
            String clause = "filtername=?";
            cursor = context.getContentResolver().query(UPDATE_LIST_URI, projection, clause,
                    new String[] { otaFileName }, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                xml = cursor.getString(cursor.getColumnIndex(XML_COLUMN));
            }
        } catch (Exception e) {
        	McsLogger.logError("getDataFromProvider--Exception", e.getMessage());
        } finally {
            if (cursor != null) {
            	cursor.close();
            }
        }
		return xml;
	}
	
	/**
	 * check the pkgName is preinstalled package or not
	 * 
	 * @param pkgName the pkgName
	 * @return true if the pkgName is builtIn package else false
	 */
	public static boolean isPreinstalledPkg(String pkgName) {
		boolean result = false;
		if (!HostUtils.isEmpty(pkgName)) {
			for (int i = 0; i < McsConstants.PREINSTALLED_PKGS.length; i++) {
				if (McsConstants.PREINSTALLED_PKGS[i].equals(pkgName)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * get app small icon
	 * 
	 * @param context the context
	 * @param pkgName the pkgName
	 * @return the icon drawable id
	 */
	public static int getSmallIconRes(Context context, String pkgName) {
		int id = getDrawableResId(context, "icon_null");
		if ("com.coloros.browser".equals(pkgName)) {
			id = getDrawableResId(context, "icon_browser");
		} else if ("com.oppo.community".equals(pkgName)
				|| "com.oppo.tribune".equals(pkgName)) {
			id = getDrawableResId(context, "icon_community");
		} else if ("com.nearme.gamecenter".equals(pkgName)) {
			id = getDrawableResId(context, "icon_gamecenter");
		} else if ("com.oppo.market".equals(pkgName)) {
			id = getDrawableResId(context, "icon_market");
		} else if ("com.oppo.reader".equals(pkgName)) {
			id = getDrawableResId(context, "icon_reader");
		} else if ("com.nearme.themestore".equals(pkgName)) {
			id = getDrawableResId(context, "icon_themespace");
		} else if ("com.oppo.ubeauty".equals(pkgName)) {
			id = getDrawableResId(context, "icon_ubeauty");
		}
		if (id == 0) {
			McsLogger.logError(TAG, "icon is null=" + id);
		}
		return id;
	}
	
	/**
	 * get large icon of the pkgName
	 * 
	 * @param context the context
	 * @param pkgName the pkgName
	 * @return the large icon
	 */
	public static Bitmap getLargeIcon(Context context, String pkgName) {
		Drawable drawable;
		if (context == null || HostUtils.isEmpty(pkgName)) {
			return null;
		} else {
			drawable = getAppIcon(context, pkgName);
		}
		return drawableToBitmap(drawable);
	}
	
	/**
	 * check rom update enabled or not
	 * 
	 * @param context the context
	 * @return true if enabled else false
	 */
	public static boolean isRomUpdateEnabled(Context context) {
		return McsSettings.isGlobalSwitchOn();
	}
	
	/**
	 * get random request code, skipping the codes 0 to 6
	 * 
	 * @return the random code
	 */
	public static int getRandomRequestCode() {
		int reqCode = nextRandomInt();
		while (reqCode >= 0 && reqCode <= 6) {
			reqCode = nextRandomInt();
		}
		return reqCode;
	}
	
	/**
	 * get utf-8 character set bytes
	 * 
	 * @param s the string
	 * @return the byte[]
	 */
	public static byte[] getUtf8Bytes(String s) {
		if (s == null) {
			return new byte[0];
		}
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeUTF(s);
				byte[] utf8 = baos.toByteArray();
				baos.close();
				dos.close();
				byte[] result = new byte[utf8.length - 2];
				System.arraycopy(utf8, 2, result, 0, result.length);
				return result;
			} catch (IOException ioe) {
				return new byte[0];
			}
		}
	}
	
	/**
	 * swap each pair of neighbouring bytes in place
	 * 
	 * @param bytes the bytes
	 * @return the swapped bytes
	 */
	public static byte[] swapBytePairs(byte[] bytes) {
		int count = bytes.length % 2 == 0 ? bytes.length : bytes.length - 1;
		for (int i = 0; i < count; i += 2) {
			byte temp = bytes[i];
			bytes[i] = bytes[i + 1];
			bytes[i + 1] = temp;
		}
		return bytes;
	}
	
	/**
	 * save the alarm to Alarm table
	 * 
	 * @param context the context
	 * @param type the alarm type
	 * @param pastTime the time the alarm was set
	 * @param start the start time
	 * @param expire the expire time
	 * @param requestCode the requestCode
	 * @return true if saved
	 */
	public static boolean saveTimedTask(Context context, int type, long pastTime, long start, long expire, int requestCode) {
		if (context != null) {
			AlarmEntity alarmEntity = new AlarmEntity();
			alarmEntity.setType(type);
			alarmEntity.setPastTime(pastTime);
			alarmEntity.setStart(start);

			if (expire <= 0) {
				expire = Long.MAX_VALUE;
			}
			alarmEntity.setExpire(expire);
			alarmEntity.setRequestCode(requestCode);
			return McsDatabase.insertAlarm(context, alarmEntity);
		}
		return false;
	}
	
	/**
	 * cancel the message alarm
	 * 
	 * @param context The context
	 * @param reqCode The request code of the messageEntity
	 */
	public static void cancelScheduledMessages(Context context, int reqCode) {
		if (context != null && reqCode != 0 && SINGLE_FLAG != reqCode
				&& 3 != reqCode) {
			McsDatabase.setDisabledByReqCode(context,
					reqCode, true);
		}
	}
	
	/**
	 * cancel alarm
	 * 
	 * @param context the context
	 * @param requestCode the request code
	 * @param type the alarm type
	 */
	public static void cancelAlarmByType(Context context, int requestCode, int type) {
		PendingIntent operation = createPendingIntentByType(context, type, requestCode);
		if (operation != null) {
			cancelAlarmSafely(context, operation);
		}
	}

	/**
	 * convert the drawable to bitmap
	 * 
	 * @param drawable the drawable
	 * @return the bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;
		if (drawable != null) {
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			Bitmap.Config ARGB8888 = drawable.getOpacity() != -1  //PixelFormat.OPAQUE
					? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
			bitmap = Bitmap.createBitmap(width, height, ARGB8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		} else {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * convert the MCSProto$Transfer$MessageEntity list to messageEntity list
	 * 
	 * @param msgList the MCSProto$Transfer$MessageEntity list
	 * @return messageEntity list
	 */
	public static List<MessageEntity> convertMessageEntities(List<MCSProto$Transfer$MessageEntity> msgList) {
		List<MessageEntity> messages = null;
		if (msgList != null && msgList.size() > 0) {
			messages = new ArrayList<MessageEntity>();
			for (MCSProto$Transfer$MessageEntity msgEntity : msgList) {
				if (msgEntity != null) {
					MessageEntity messageEntity = new MessageEntity();
					messageEntity.setRequestCode(getRandomRequestCode());
					messageEntity.setGlobalId(msgEntity.getMsgId());
					messageEntity.setPkgName(msgEntity.getPkgName());
					messageEntity.setRule(msgEntity.getMsgRule());
					messageEntity.setTitle(msgEntity.getTitle());
					messageEntity.setContent(msgEntity.getContent());
					messageEntity.setPastTime(System.currentTimeMillis());
					messageEntity.setStart(msgEntity.getDeadline());
					messageEntity.setExpire(msgEntity.getExpireTime());
					messageEntity.setStartHour(msgEntity.getStartHour());
					messageEntity.setEndHour(msgEntity.getEndHour());
					if (msgEntity.getForcedDelivery()) {
						McsLogger.logDebug(TAG, "entity.getForcedDelivery()=true");
						messageEntity.setForcedDelivery(SINGLE_FLAG);
					} else {
						McsLogger.logDebug(TAG, "entity.getForcedDelivery()=false");
						messageEntity.setForcedDelivery(ZERO_FLAG);
					}
					List<MCSProto$Transfer$DisplayPeriod> displayPeriods = msgEntity.getDisplayPeriodsList();
					if (displayPeriods != null && displayPeriods.size() > 0) {
						McsLogger.logDebug(TAG, "displayPeriods.size:" + displayPeriods.size());
						List<DisplayPeriodEntity> displayPeriodEntity = new ArrayList<DisplayPeriodEntity>();
						for (MCSProto$Transfer$DisplayPeriod tmp : displayPeriods) {
							if (tmp != null) {
								DisplayPeriodEntity displayPeriod = new DisplayPeriodEntity();
								displayPeriod.setGlobalId(msgEntity.getMsgId());
								displayPeriod.setStartHour(tmp.getStartHour());
								displayPeriod.setStartMin(tmp.getStartMin());
								displayPeriod.setEndHour(tmp.getEndHour());
								displayPeriod.setEndMin(tmp.getEndMin());
								displayPeriodEntity.add(displayPeriod);
							}
						}
						McsLogger.logDebug(TAG, "displayPeriodEntity:" + displayPeriodEntity);
						messageEntity.setDisplayPeriods(displayPeriodEntity);
					}
					McsLogger.logDebug(TAG, "parseMessage:" + messageEntity);
					messages.add(messageEntity);
				}
			}
		}
		return messages;
	}
	
	/**
	 * convert the MCSProto$Transfer$Holiday  to HolidayEntity
	 * @param context the context
	 * @param holidayList the MCSProto$Transfer$Holiday  list
	 * @return the HolidayEntity list
	 */
	public static List<HolidayEntity> convertHolidays(Context context, List<MCSProto$Transfer$Holiday> holidayList) {
		McsLogger.logDebug(TAG, "holidays:" + holidayList);
		List<HolidayEntity> holidays = null;
		if (context != null && holidayList != null && holidayList.size() > 0) {
			McsLogger.logDebug(TAG, "holidays.size:" + holidayList.size());
			holidays = new ArrayList<HolidayEntity>();
			for (MCSProto$Transfer$Holiday holiday : holidayList) {
				if (holiday != null) {
					HolidayEntity holidayEntity = new HolidayEntity();
					holidayEntity.setDate(holiday.getDate());
					holidayEntity.setDeadline(holiday.getDeadline());
					holidayEntity.setSetTime(System.currentTimeMillis());
					McsLogger.logDebug(TAG, "date:" + holidayEntity.getDate() + "    start:" + holidayEntity.getDeadline()
							+ " requestCode:" + holidayEntity.getRequestCode()
							+ "     setTime:" + holidayEntity.getSetTime());
					HolidayEntity oldHoliday = McsDatabase.getHolidayByDate(context, holiday.getDate());
					if (oldHoliday != null) {
						cancelAlarmByType(context, oldHoliday.getRequestCode(), 4);
						cancelScheduledMessages(context, oldHoliday.getRequestCode());
						holidayEntity.setRequestCode(oldHoliday.getRequestCode());
					} else {
						holidayEntity.setRequestCode(getRandomRequestCode());
					}
					holidays.add(holidayEntity);
				}
			}
		}
		return holidays;
	}

	/**
	 * create the random generator if needed
	 * 
	 */
	public static void ensureRandom() {
        if (random == null) {
			random = new Random();
		}
	}

	/**
	 * get the random integer
	 * 
	 * @return the integer
	 */
	public static int nextRandomInt() {
        ensureRandom();
        return random.nextInt();
	}

	/**
	 * get notification manager
	 * 
	 * @param context the context
	 * @return the notification manager
	 */
	private static NotificationManager getNotificationManager(Context context) {
		if (context != null) {
			return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		} else {
			return null;
		}
	}

	/**
	 * show notification
	 * 
	 * @param context the context
	 * @param requestCode the requestCode
	 * @param tag the tag
	 * @param notification the notification
	 */
	public static void showNotification(Context context, int requestCode, String tag, Notification notification) {
		NotificationManager notificationManager = getNotificationManager(context);
		if (notificationManager != null) {
			notificationManager.notify(tag, requestCode, notification);
		}
	}

	/**
	 * cancel notification
	 * 
	 * @param context the context
	 * @param requestCode the requestCode
	 * @param tag the tag
	 */
	public static void cancelNotification(Context context, int requestCode, String tag) {
		NotificationManager notificationManager = getNotificationManager(context);
		if (notificationManager != null) {
			notificationManager.cancel(tag, requestCode);
		}
	}

	/**
	 * cancel all notification
	 * 
	 * @param context the context
	 */
	public static void cancelAllNotifications(Context context) {
		NotificationManager notificationManager = getNotificationManager(context);
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
	}

	/**
	 * The current date string,format as xxxx(xxxx mean year) + xx(xx mean
	 * month) + xx(xx mean day)
	 * 
	 * @return date string
	 */
	public static String getCurrentDateString() {
		Calendar currentTime = Calendar.getInstance();
		currentTime.setTimeInMillis(getCurrentTimeMillis());
		return currentTime.get(Calendar.YEAR)
				+ padMonth(currentTime.get(Calendar.MONTH))
				+ padDay(currentTime.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * @return the current time in milliseconds
	 */
	public static long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * return the current time string, format as xxxx-xx-xx xx:xx:xx
	 * 
	 * @return date and time string
	 */
	public static String getCurrentDateTimeString() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getCurrentTimeMillis());
		return calendar.get(Calendar.YEAR)
				+ "-"
				+ padMonth(calendar.get(Calendar.MONTH))
				+ "-"
				+ padDay(calendar.get(Calendar.DAY_OF_MONTH))
				+ " "
				+ padTimeUnit(calendar.get(Calendar.HOUR_OF_DAY))
				+ ":"
				+ padTimeUnit(calendar.get(Calendar.MINUTE))
				+ ":"
				+ padTimeUnit(calendar.get(Calendar.SECOND));
	}

	/**
	 * format the timestamp, format as xxxx-xx-xx xx:xx:xx
	 * 
	 * @param timestamp timestamp
	 * @return date and time string
	 */
	public static String formatTime(long timestamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		return calendar.get(Calendar.YEAR)
				+ "-"
				+ padMonth(calendar.get(Calendar.MONTH))
				+ "-"
				+ padDay(calendar.get(Calendar.DAY_OF_MONTH))
				+ " "
				+ padTimeUnit(calendar.get(Calendar.HOUR_OF_DAY))
				+ ":"
				+ padTimeUnit(calendar.get(Calendar.MINUTE))
				+ ":"
				+ padTimeUnit(calendar.get(Calendar.SECOND));
	}

	/**
	 * format the number, format as 00 or 01 or 02...
	 * 
	 * @param num the number
	 * @return fromatted string
	 */
	private static String padTimeUnit(int num) {
		String result = String.valueOf(num);
		if (num >= ZERO_KEY_VALUE && num < 10) {
			result = "0" + String.valueOf(num);
		}
		return result;
	}

	/**
	 * format the month
	 * 
	 * @param month the zero based month of Calendar
	 * @return formatted string
	 */
	private static String padMonth(int month) {
		int num = month + 1;
		String result = String.valueOf(num);
		if (num > 0 && num < 10) {
			result = "0" + num;
		}
		return result;
	}

	/**
	 * Get the day of month string
	 * 
	 * @param day The day
	 * @return The string
	 */
	private static String padDay(int day) {
		String result = String.valueOf(day);
		if (day > 0 && day < 10) {
			result = "0" + String.valueOf(day);
		}
		return result;
	}

	/**
	 * @return the current hour, 24 hour mode
	 */
	public static int getCurrentHour() {
		Calendar currentTime = Calendar.getInstance();
		currentTime.setTimeInMillis(getCurrentTimeMillis());
		return currentTime.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * @return the current Minute 0-59
	 */
	public static int getCurrentMinute() {
		Calendar currentTime = Calendar.getInstance();
		currentTime.setTimeInMillis(getCurrentTimeMillis());
		return currentTime.get(Calendar.MINUTE);
	}

	/**
	 * @return the current second 0-59
	 */
	public static int getCurrentSecond() {
		Calendar currentTime = Calendar.getInstance();
		currentTime.setTimeInMillis(getCurrentTimeMillis());
		return currentTime.get(Calendar.SECOND);
	}

	/**
	 * get time of the today on your appoint
	 * 
	 * @param appointHour Appoint hour, 24 hour mode
	 * @param appointMinute Appoint minute
	 * @return today specified time on your appoint
	 */
	public static long getTimeMillisOfToday(int appointHour, int appointMinute) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getCurrentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, appointHour);
		calendar.set(Calendar.MINUTE, appointMinute);
		calendar.set(Calendar.SECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * get the current day of month
	 * 
	 * @return the current day
	 */
	public static int getCurrentDayOfMonth() {
		Calendar currentTime = Calendar.getInstance();
		currentTime.setTimeInMillis(getCurrentTimeMillis());
		return currentTime.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * get resources
	 * 
	 * @param context the context
	 * @return the resources
	 */
	private static Resources getAppResources(Context context) {
		if (context != null) {
			return context.getResources();
		} else {
			return null;
		}
	}
	
	/**
	 * get packageName
	 * 
	 * @param context the context
	 * @return the packageName
	 */
	private static String getAppPackageName(Context context) {
		if (context != null) {
			return context.getPackageName();
		} else {
			return null;
		}
	}
	
	/**
	 * get the layout res id
	 * 
	 * @param context the context
	 * @param idName the id name
	 * @return the id
	 */
	public static int getLayoutResId(Context context, String idName) {
		Resources resources = getAppResources(context);
		String pkgName = getAppPackageName(context);
		int id;
		if (resources != null && !HostUtils.isEmpty(pkgName) && !HostUtils.isEmpty(idName)) {
			id = resources.getIdentifier(idName, LAYOUT_RES_TYPE, pkgName);
		} else {
			id = 0;
		}
		return id;
	}
	
	/**
	 * get the id
	 * 
	 * @param context the context
	 * @param idName the id name
	 * @return the id
	 */
	public static int getIdResId(Context context, String idName) {
		Resources resources = getAppResources(context);
		String pkgName = getAppPackageName(context);
		int id;
		if (resources != null && !HostUtils.isEmpty(pkgName) && !HostUtils.isEmpty(idName)) {
			id = resources.getIdentifier(idName, ID_RES_TYPE, pkgName);
		} else {
			id = 0;
		}
		return id;
	}
	
	/**
	 * get the style id
	 * 
	 * @param context the context
	 * @param idName the id name
	 * @return the id
	 */
	public static int getStyleResId(Context context, String idName) {
		Resources resources = getAppResources(context);
		String pkgName = getAppPackageName(context);
		int id;
		if (resources != null && !HostUtils.isEmpty(pkgName) && !HostUtils.isEmpty(idName)) {
			id = resources.getIdentifier(idName, STYLE_RES_TYPE, pkgName);
		} else {
			id = 0;
		}
		return id;
	}
	
	/**
	 * get the drawable id
	 * 
	 * @param context the context
	 * @param idName the id name
	 * @return the id
	 */
	public static int getDrawableResId(Context context, String idName) {
		Resources resources = getAppResources(context);
		String pkgName = getAppPackageName(context);
		int id;
		if (resources != null && !HostUtils.isEmpty(pkgName) && !HostUtils.isEmpty(idName)) {
			id = resources.getIdentifier(idName, DRAWABLE_RES_TYPE, pkgName);
		} else {
			id = 0;
		}
		return id;
	}
	
	/**
	 * get the string id
	 * 
	 * @param context the context
	 * @param idName the id name
	 * @return the id
	 */
	public static int getStringResId(Context context, String idName) {
		Resources resources = getAppResources(context);
		String pkgName = getAppPackageName(context);
		int id;
		if (resources != null && !HostUtils.isEmpty(pkgName) && !HostUtils.isEmpty(idName)) {
			id = resources.getIdentifier(idName, STRING_RES_TYPE, pkgName);
		} else {
			id = 0;
		}
		return id;
	}
	
	/**
	 * compute a delay from the imei and the current time
	 * 
	 * @param context The context
	 * @param type the hash depend type
	 * @return the delay in milliseconds
	 */
	public static long computeDelayMillis(Context context, int type) {
		long hour = computeImeiRemainder(context, type);
		McsLogger.logDebug(TAG, "hour:" + hour);
		long min = getTimeJitterSeconds();
		McsLogger.logDebug(TAG, "min:" + min);
		long sec = getRandomSeconds();
		McsLogger.logDebug(TAG, "sec:" + sec);
		long mil = getMillisOfSecond();
		McsLogger.logDebug(TAG, "mil:" + mil);
		long delay = hour * 60 * 60 * 1000 + min * 60 * 1000 + sec * 1000 + mil;
		McsLogger.logDebug(TAG, "hash time:" + delay);
		McsLogger.logDebug(TAG, "hash time:" + formatTime(getCurrentTimeMillis() + delay));
		return delay;
	}

	/**
	 * get the imei remainder
	 * 
	 * @param context The context
	 * @return the imei remainder
	 */
	private static long computeImeiRemainder(Context context, int type) {
		int divisor = 12;
		if (type <= 12) {
			if (type >= 2 || type <= 0) {
				return 0;
			}
			divisor = 1;
		}
		String imei = DeviceInfo.getClientId(context);
		McsLogger.logDebug(TAG, " imei   is: " + imei);
		Long lImei = System.currentTimeMillis();
		try {
			lImei = Long.valueOf(imei);
		} catch (Exception e) {
			McsLogger.logDebug(TAG, "exp imei:" + imei, e);
		}
		McsLogger.logDebug(TAG, " imei long  is: " + lImei);
		return lImei % divisor;
	}

	/**
	 * get the minute part of the delay
	 * 
	 * @return the minute
	 */
	private static long getTimeJitterSeconds() {
		return System.currentTimeMillis() % 60;
	}

	/**
	 * get the second
	 * 
	 * @return the second
	 */
	private static long getRandomSeconds() {
		return (long) (Math.random() * 60);
	}

	/**
	 * get the millisecond
	 * 
	 * @return the millisecond
	 */
	private static long getMillisOfSecond() {
		return System.currentTimeMillis() % 1000;
	}

	/**
	 * get connectivity manager
	 * 
	 * @param context the context
	 * @return the connectivity manager
	 */
	private static ConnectivityManager getConnectivityManager(Context context) {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	/**
	 * check the network is mobile network or not
	 * @param context The context
	 * @return true if network is mobile network
	 */
	public static boolean isMobileNetwork(Context context) {
		ConnectivityManager cm = getConnectivityManager(context);
		if (cm != null) {
			NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
			return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
		}
		return false;
	}

	/**
	 * check the network is on line or not
	 * 
	 * @param context The context
	 * @return true if network is on line
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = getConnectivityManager(context);
		if (connectivityManager == null) {
			return false;
		}
		if (connectivityManager != null) {
			final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && NetworkInfo.State.CONNECTED == networkInfo.getState()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * check the network is wifi or not
	 * @param context The context
	 * @return true if network is wifi
	 */
	public static boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager cm = getConnectivityManager(context);
			if (cm != null) {
				NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
				if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static String getNetworkTypeName(Context context) {
		String networkType = UNKNOWN_TEXT;
		if (context != null) {
			ConnectivityManager cm = getConnectivityManager(context);
			if (cm != null) {
				NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
				if (activeNetworkInfo != null) {
					StringBuilder sb = new StringBuilder();
					if (!HostUtils.isEmpty(activeNetworkInfo.getTypeName())) {
						if ("WIFI".equalsIgnoreCase(activeNetworkInfo.getTypeName())) {
							networkType = sb.append(activeNetworkInfo.getTypeName())
									.toString();
						}  else if (!HostUtils.isEmpty(activeNetworkInfo
								.getSubtypeName())) {
							networkType = sb.append(activeNetworkInfo.getSubtypeName())
									.toString();
						}
					}
				}
			}
		}
		return networkType;
	}


	/**
	 * get the des key
	 * 
	 * @return the des key
	 */
	private static String getDesKey() {
		String desKey = "";
		byte[] bytes = getUtf8Bytes("com.nearme.mcs");
		bytes = swapBytePairs(bytes);
		if (bytes != null) {
			desKey = new String(bytes, Charset.forName("UTF-8"));
		}
		return desKey;
	}

	/**
	 * des encrypt
	 * 
	 * @param text the text
	 * @return the encrypt text
	 */
	public static String encryptDes(String text) {
		if (!HostUtils.isEmpty(text)) {
			try {
				return CryptoUtil.encrypt(text, getDesKey());
			} catch (Exception e) {
				McsLogger.logError(TAG, "desEncrypt", e);
				logExceptionByCode(14, e);
			}
		}
		return "";
	}

	/**
	 * des decrypt
	 *
	 * @param value the value
	 * @return the decrypt text
	 */
	public static String decryptDes(String value) {
		if (!HostUtils.isEmpty(value)) {
			try {
				return CryptoUtil.decrypt(value, getDesKey());
			} catch (Exception e) {
				McsLogger.logError(TAG, "desDecrypt", e);
				logExceptionByCode(13, e);
			}
		}
		return "";
	}

	/**
	 * encrypt the messageEntity
	 * 
	 * @param messageEntity the message entity
	 * @return the encrypt message entity
	 */
	public static MessageEntity encryptMessageFields(MessageEntity messageEntity) {
		if (messageEntity != null) {
			//encrypt the msgRule string
			String msgRule = messageEntity.getRule();
			if (!HostUtils.isEmpty(msgRule)) {
				msgRule = McsUtils.encryptDes(msgRule);
			}
			McsLogger.logDebug(TAG, "encrypt msgRule:" + msgRule);
			messageEntity.setRule(msgRule);
			//encrypt the pkgName string
			String pkgName = messageEntity.getPkgName();
			if (!HostUtils.isEmpty(pkgName)) {
				pkgName = McsUtils.encryptDes(pkgName);
			}
			McsLogger.logDebug(TAG, "encrypt pkgName:" + pkgName);
			messageEntity.setPkgName(pkgName);
			//encrypt the title string
			String title = messageEntity.getTitle();
			if (!HostUtils.isEmpty(title)) {
				title = McsUtils.encryptDes(title);
			}
			McsLogger.logDebug(TAG, "encrypt title:" + title);
			messageEntity.setTitle(title);
			//encrypt the content
			String content = messageEntity.getContent();
			if (!HostUtils.isEmpty(content)) {
				content = McsUtils.encryptDes(content);
			}
			messageEntity.setContent(content);
			McsLogger.logDebug(TAG, "encrypt content:" + content);
		}
		return messageEntity;
	}
	
	/**
	 * decrypt the messageEntity
	 * 
	 * @param messageEntity the message entity
	 * @return the decrypt message entity
	 */
	public static MessageEntity decryptMessageFields(MessageEntity messageEntity) {
		if (messageEntity != null) {
			//decrypt the msgRule string
			String msgRule = messageEntity.getRule();
			if (!HostUtils.isEmpty(msgRule)) {
				msgRule = McsUtils.decryptDes(msgRule);
			}
			McsLogger.logDebug(TAG, "decrypt msgRule:" + msgRule);
			messageEntity.setRule(msgRule);
			//decrypt the pkgName string
			String pkgName = messageEntity.getPkgName();
			if (!HostUtils.isEmpty(pkgName)) {
				pkgName = McsUtils.decryptDes(pkgName);
			}
			McsLogger.logDebug(TAG, "decrypt pkgName:" + pkgName);
			messageEntity.setPkgName(pkgName);
			//decrypt the title string
			String title = messageEntity.getTitle();
			if (!HostUtils.isEmpty(title)) {
				title = McsUtils.decryptDes(title);
			}
			McsLogger.logDebug(TAG, "decrypt title:" + title);
			messageEntity.setTitle(title);
			//decrypt the content
			String content = messageEntity.getContent();
			if (!HostUtils.isEmpty(content)) {
				content = McsUtils.decryptDes(content);
			}
			McsLogger.logDebug(TAG, "decrypt content:" + content);
			messageEntity.setContent(content);
		}
		return messageEntity;
	}

	/**
	 * get alarm manager
	 * 
	 * @param context The context
	 * @return alarm manager
	 */
	private static AlarmManager getAlarmManager(Context context) {
		if (context != null) {
			return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		} else {
			return null;
		}
	}

	/**
	 * Sets an alarm.
	 * @param context
	 * 
	 * @param type the type of alarm
	 * @param triggerAtMillis the trigger millis
	 * @param operation the pending intent
	 */
	public static void setAlarm(Context context, int type, long triggerAtMillis, PendingIntent operation) {
		AlarmManager alarmManager = getAlarmManager(context);
		if (alarmManager != null) {
			alarmManager.set(type, triggerAtMillis, operation);
		}
	}

	/**
	 * Removes any alarm scheduled to trigger the specified pending intent.
	 * @param context
	 * 
	 * @param operation the PendingIntent to remove the alarms.
	 */
	public static void cancelAlarm(Context context, PendingIntent operation) {
		AlarmManager alarmManager = getAlarmManager(context);
		if (alarmManager != null) {
			alarmManager.cancel(operation);
		}
	}
	
	/**
	 * Removes any not null alarm scheduled to trigger the specified pending intent.
	 * 
	 * @param context the context
	 * @param operation the PendingIntent to remove the alarms.
	 */
	public static void cancelAlarmSafely(Context context, PendingIntent operation) {
		AlarmManager alarmManager = getAlarmManager(context);
		if (alarmManager != null && operation != null) {
			alarmManager.cancel(operation);
		}
	}
	
	/**
	 * put the host service signature
	 * 
	 * @param context the context
	 * @param intent the intent
	 */
	private static void putSignatureExtra(Context context, Intent intent) {
		intent.putExtra("service_signature_key", generateServiceKey(context.getPackageName()));
	}
	
	/**
	 * build the start service intent for the protect service
	 * 
	 * @param context The context
	 * @return The intent to start the protect service
	 */
	private static Intent createProtectServiceIntent(Context context) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(context.getApplicationContext(), 
					ProtectService.class));
			intent.putExtra("service_signature_key", generateServiceKey(context.getApplicationContext().getPackageName()));
			McsLogger.logDebug(TAG, "intent:" + intent.getAction());
			return intent;
		} else {
			return null;
		}
	}


	/**
	 * start mcs service task
	 * 
	 * @param context The context
	 * @param opType The operation type
	 * @param requestCode The requestCode
	 */
	public static void startMcsService(Context context, int opType, int requestCode) {
        if (null != context) {
			if (isHostApp(context)) {
				McsLogger.logDebug(TAG, "host app ,start task!!!");
				addBackgroundRestriction(context.getPackageName(), context.getPackageName());
				Intent intent = createProtectServiceIntent(context);
				Bundle bundle = new Bundle();
				bundle.putInt("MCSServiceOpType", opType);
				bundle.putInt("reqCode", requestCode);
				intent.putExtras(bundle);
				context.startService(intent);
			} else {
				McsLogger.logDebug(TAG, "not host app ,don't start task!!!");
			}
		}
	}

	/**
	 * start the mcs service with op type 8
	 * 
	 * @param context The context
	 */
	public static void startMessageSyncTask(Context context) {
		startMcsService(context, 8, 5);
	}

	/**
	 * start the mcs service with op type 9
	 * 
	 * @param context The context
	 */
	public static void startStatisticsSyncTask(Context context) {
		startMcsService(context, 9, 6);
	}
	
	/**
	 * start the mcs service with op type 4
	 * 
	 * @param context The context
	 */
	public static void startOpType4(Context context, int requestCode) {
		startMcsService(context, 4, requestCode);
	}
	
	/**
	 * start the mcs service with op type 5
	 * 
	 * @param context the context
	 */
	public static void startOpType5(Context context, int requestCode) {
		startMcsService(context, 5, requestCode);
	}
	
	/**
	 * start the mcs service with op type 6
	 * 
	 * @param context the context
	 */
	public static void startOpType6(Context context, int requestCode) {
		startMcsService(context, 6, requestCode);
	}
	
	/**
	 * start the mcs service with op type 3
	 * 
	 * @param context The context
	 */
	public static void startOpType3(Context context, int requestCode) {
		startMcsService(context, 3, requestCode);
	}
	
	/**
	 * start the mcs service with op type 2
	 * 
	 * @param context The context
	 */
	public static void startOpType2(Context context, int requestCode) {
		startMcsService(context, 2, requestCode);
	}

	/**
	 * Report the message statistics.
	 * 
	 * @param context The context
	 * @param msgId The message global id
	 * @param status The message status
	 */
	public static void reportMessageStatus(Context context, String msgId, int status) {
		McsLogger.logDebug(TAG, "msgId:" + msgId + "     msgStatus:" + status);
		if (!HostUtils.isEmpty(msgId) && isKnownStatus(status)) {
			insertStatistics(context, msgId, status);
			if (isOverseasRegion(context)) {
				StatisticsReporter.reportStatus(context, msgId, status);
				McsDatabase.updateMessageStatus(context, msgId, status);
			} else {
				setReportStatisticsAlarm(context, status);
			}
		}
	}

	/**
	 * set report statistics alarm if none is set yet
	 * 
	 * @param context The context
	 * @param status The report status
	 */
	private static void setReportStatisticsAlarm(Context context, int status) {
		McsLogger.logDebug(TAG, "setReportStatisticsAlarmEvent");
		if (status != 0 && SINGLE_FLAG != status && !hasReportStatisticsAlarm(context)) {
			//set alarm to report statistics
			AlarmScheduler.getInstance().scheduleReport(context, ONE_MINUTE_MILLIS);
			AlarmScheduler.getInstance().flushAlarms();
		}
	}
	
	public static void reportUserAction(Context context, String msgId, int status) {
		McsLogger.logDebug(TAG, "msgId:" + msgId + "     msgStatus:" + status);
		if (!HostUtils.isEmpty(msgId)&& isKnownStatus(status)) {
			McsLogger.logDebug(TAG, "msgStatus:" + status);
			insertStatistics(context, msgId, status);
			if (5 == status || 6 == status) {
				if (isOverseasRegion(context)) {
					StatisticsReporter.reportStatus(context, msgId, status);
					McsDatabase.updateMessageStatus(context, msgId, status);
				} else {
					if (isHostApp(context)) {
						McsLogger.logDebug(TAG, "host app,report user action now!!!");
						startOpType6(context, 2);
					} else {
						McsLogger.logDebug(TAG, "not host app,don't need report user action now,just set alarm!!!");
						setReportStatisticsAlarm(context, status);
					}
				}
			}
			closeDatabase(context);
		}
	}

	/**
	 * check the report alarm is exist or not
	 * 
	 * @param context The context
	 * @return if exist return true, else false.
	 */
	private static boolean hasReportStatisticsAlarm(Context context) {
		AlarmEntity reportAlarm = McsDatabase.getAlarm(context, 2, 2);
		boolean flag;
		if (reportAlarm != null) {
			flag = true;
		} else {
			flag = false;
		}
		McsLogger.logDebug(TAG, "hasSetReportStatisticsAlarm:" + flag);
		return flag;
	}

	/**
	 * insert statistics to db
	 * 
	 * @param context The context
	 * @param msgId The message global id
	 * @param status The message status
	 */
	private static void insertStatistics(Context context, String msgId, int status) {
		if (!HostUtils.isEmpty(msgId) && INVALID_VALUE != status) {
			StatisticsEntity statisticsEntity = new StatisticsEntity();
			statisticsEntity.setGlobalId(msgId);
			statisticsEntity.setStatus(status);
			statisticsEntity.setType(5);
			if (McsDatabase.insertStatistics(context, statisticsEntity)) {
				McsLogger.logDebug(TAG, " insert statistics success:" + statisticsEntity);
			} else {
				McsLogger.logDebug(TAG, " insert statistics fail:" + statisticsEntity);
			}
		}
	}
	
	/**
	 * create notification
	 * 
	 * @param context the context
	 * @param messageEntity the messageEntity
	 * @return the notification
	 */
	public static Notification buildNotification(Context context, MessageEntity messageEntity) {
		Notification notification = null;
		if (messageEntity != null && context != null) {
			androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(context);
			String title = messageEntity.getTitle();
			McsLogger.logDebug(TAG, "title:" + title);
			if (!HostUtils.isEmpty(title)) {
				notificationBuilder.setContentTitle(title);
			} else {
				McsLogger.logError(TAG, "title is null!!!");
				return null;
			}
			String content = messageEntity.getContent();
			McsLogger.logDebug(TAG, "content:" + content);
			if (!HostUtils.isEmpty(content)) {
				notificationBuilder.setContentText(content);
			} else {
				McsLogger.logError(TAG, "content is null!!!");
				return null;
			}
			String pkgName = messageEntity.getPkgName();
			McsLogger.logDebug(TAG, "pkgName:" + pkgName);
			if (!HostUtils.isEmpty(pkgName)) {
				int iconId = getSmallIconRes(context, pkgName);
				McsLogger.logDebug(TAG, "smallIcon:" + iconId);
				if (iconId != 0) {
					notificationBuilder.setSmallIcon(iconId);
				} else {
					McsLogger.logError(TAG, "small icon is 0,invalid!!!");
					return null;
				}
				if (isPreinstalledPkg(pkgName)) {
					notificationBuilder.setTicker(title);
					McsLogger.logDebug(TAG, "BuiltIn app");
				}
				Bitmap largeIconBmp = getLargeIcon(context, pkgName);
				McsLogger.logDebug(TAG, "largeIcon:" + largeIconBmp);
				if (largeIconBmp != null) {
					notificationBuilder.setLargeIcon(largeIconBmp);
				}
			} else {
				McsLogger.logError(TAG, "pkgName is null!!!");
				return null;
			}
			int requestCode = messageEntity.getRequestCode();
			McsLogger.logDebug(TAG, "reqCode:" + requestCode);
			//the content intent starts the protect service
			Intent intent = McsUtils.createProtectServiceIntent(context);
			Bundle bundle = new Bundle();
			bundle.putInt("MCSServiceOpType", 0);
			bundle.putParcelable("messageEntity", messageEntity);
			intent.putExtras(bundle);
			//add pendingIntent to contentIntent
			notificationBuilder.setContentIntent(
					PendingIntent.getService(context.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			//the delete intent starts the protect service
			Intent delIntent = McsUtils.createProtectServiceIntent(context);
			Bundle delBundle = new Bundle();
			delBundle.putInt("MCSServiceOpType", SINGLE_FLAG);
			delBundle.putParcelable("messageEntity", messageEntity);
			delIntent.putExtras(delBundle);
			//add pendingIntent to delIntent
			notificationBuilder.setDeleteIntent(PendingIntent.getService(context.getApplicationContext(), requestCode + SINGLE_FLAG,
					delIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			notificationBuilder.setAutoCancel(true);
			notificationBuilder.setWhen(System.currentTimeMillis());
			notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
			//build the notification
			notification = notificationBuilder.build();
		}
		return notification;
	}

	/**
	 * create pending intent
	 * 
	 * @param context the context
	 * @param opType the operation type
	 * @param requestCode the request code
	 * @return the pending intent create by the parmer
	 */
	public static PendingIntent createPendingIntentByType(Context context, int opType, int requestCode) {
		switch (opType) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			return createAlarmReceiverIntent(context, opType, requestCode);
		default:
			return null;
		}
	}
	
	/**
	 * build the alarm receiver intent
	 * 
	 * @param context The context
	 * @param opType The operation type
	 * @param requestCode The request code
	 * @return The pending intent of AlarmEventReceiver
	 */
	private static PendingIntent createAlarmReceiverIntent(Context context, int opType, int requestCode) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(context, AlarmEventReceiver.class));
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.putExtra("opType", opType);
		intent.putExtra("reqCode", requestCode);
		return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * get packageManager
	 * 
	 * @param context The context
	 * @return The packageManager
	 */
	private static PackageManager getPackageManager(Context context) {
		if (context != null) {
			return context.getPackageManager();
		} else {
			return null;
		}
	}
	
	/**
	 * gets the version code of the specified package.
	 * 
	 * @param context The context
	 * @param pkgName The package name
	 * @return version code
	 */
	public static int getAppVersionCode(Context context, String pkgName) {
		PackageManager pm = getPackageManager(context);
		int versionCode = -1;
		if (pm != null && !HostUtils.isEmpty(pkgName)) {
			try {
				versionCode = pm.getPackageInfo(pkgName, 0).versionCode;
				McsLogger.logDebug(TAG, "versionCode:" + versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				McsLogger.logWarn(TAG, "getAppVersionCode", e);
			}
		}
		return versionCode;
	}

	/**
	 * gets the version name of the specified package.
	 * 
	 * @param context the context
	 * @param pkgName the package name
	 * @return version name
	 */
	public static String getAppVersionName(Context context, String pkgName) {
		PackageManager packageManager = getPackageManager(context);
		String versionName = UNKNOWN_TEXT;
		if (packageManager != null && !HostUtils.isEmpty(pkgName)) {
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
				versionName = packageInfo.versionName;
				McsLogger.logDebug(TAG, "versionName:" + versionName);
			} catch (PackageManager.NameNotFoundException e) {
				McsLogger.logWarn(TAG, "getAppVersionName:", e);
			}
		}
		return versionName;
	}
	
	/**
	 * gets the meta value of the specified package.
	 * 
	 * @param context the context
	 * @param pkgName the package name
	 * @param metaName the metaName
	 * @return the mata value
	 */
    private static int getMetaIntValue(Context context, String pkgName, String metaName) {
		int metaIntValue = 0;
		if (context != null && !HostUtils.isEmpty(pkgName) && !HostUtils.isEmpty(metaName)) {
			PackageManager pm = getPackageManager(context);
			if (pm != null) {
				try {
					ApplicationInfo applicationInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
					Bundle meta = null;
					if (applicationInfo != null) {
						meta = applicationInfo.metaData;
					}
					if (meta != null) {
						metaIntValue = meta.getInt(metaName);
					}
				} catch (PackageManager.NameNotFoundException e) {
					McsLogger.logWarn(TAG, "getMetaIntValue:", e);
				}
			}
		}
		return metaIntValue;
	}
	
	public static int getSdkVersion(Context context, String pkgName) {
		int result = 1;
		if (context != null && !HostUtils.isEmpty(pkgName)) {
			if (isOverseasRegion(context)) {
				int exp_result = getMetaIntValue(context, pkgName, "MCS_SDK_VERSION_EXP");
				if (exp_result != 0) {
					return exp_result;
				}
			}
			int sdkVersion = getMetaIntValue(context, pkgName, "MCS_SDK_VERSION");
			if (sdkVersion != 0) {
				return sdkVersion;
			}
		}
		return result;
	}
	
	/**
	 * get all the installed application package names from the system
	 * 
	 * @param context the context
	 * @return the installed application package names
	 */
	static List<String> getInstalledPackageNames(Context context) {
		PackageManager pm = getPackageManager(context);
		if (pm != null) {
			List<ApplicationInfo> installedPkgList = pm
					.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			McsLogger.logDebug(" mcstrace ", "ApplicationInfo.size=" + installedPkgList.size());
			if (installedPkgList != null && installedPkgList.size() > 0) {
				List<String> installedPkgNameList = new ArrayList<String>();
				for (ApplicationInfo applicationInfo : installedPkgList) {
					if (applicationInfo != null) {
						installedPkgNameList.add(applicationInfo.packageName);
					}
				}
				return installedPkgNameList;
			}
		}
		return null;
	}
	
	/**
	 * judge whether the package is installed in the system
	 * 
	 * @param context the context
	 * @param pkgName the package name
	 * @return true if installed else false
	 */
	public static boolean hasApkInstalled(Context context, String pkgName) {
		PackageManager packageManager = getPackageManager(context);
		boolean ret = false;
		if (packageManager != null && !HostUtils.isEmpty(pkgName)) {
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
				if (packageInfo != null) {
					ret = true;
				} else {
					ret = false;
				}
			} catch (PackageManager.NameNotFoundException e) {
				McsLogger.logWarn(TAG, "hasApkInstalled:", e);
			}
		}
		McsLogger.logDebug(TAG, "hasApkInstalled:" + ret);
		return ret;
	}
	
	/**
	 * check the pkgName has the permission or not
	 * 
	 * @param context the context
	 * @param permissionName the permission name
	 * @param pkgName the package name
	 * @return true if has permission
	 */
	public static boolean hasPermission(Context context, String permissionName, String pkgName) {
		PackageManager packageManager = getPackageManager(context);
		boolean ret = false;
		if (packageManager != null 
				&& !HostUtils.isEmpty(permissionName)
				&& !HostUtils.isEmpty(pkgName)) {
			ret = packageManager.checkPermission(permissionName, pkgName) == PackageManager.PERMISSION_GRANTED;
		}
		McsLogger.logDebug(TAG, "pkgName:" + pkgName + "\thasPermission:" + ret);
		return ret;
	}
	
	/**
	 * query the receiver exist or not
	 * 
	 * @param context The context
	 * @param pkgName The package name
	 * @param intent The intent filter
	 * @return true if exist
	 */
	/**
	 * Whether the package has a receiver for pushed messages (its ".action.MCS_MSG_RECEIVER").
	 */
	public static boolean hasReceiver(Context context, String pkgName) {
		return hasReceiver(context, pkgName, new Intent(pkgName + ".action.MCS_MSG_RECEIVER"));
	}

	public static boolean hasReceiver(Context context, String pkgName, Intent intent) {
		PackageManager pm = getPackageManager(context);
		boolean result = false;
		if (pm != null && intent != null && !HostUtils.isEmpty(pkgName)) {
			List<ResolveInfo> resolves = pm
					.queryBroadcastReceivers(intent,
							PackageManager.GET_INTENT_FILTERS);
			if (resolves != null && resolves.size() > 0) {
				for (ResolveInfo resolveInfo : resolves) {
					ActivityInfo activityInfo = resolveInfo.activityInfo;
					if (activityInfo != null && pkgName.equals(activityInfo.packageName)) {
						result = true;
						break;
					} else {
						result = false;
					}
				}
			}
		}
		McsLogger.logDebug(TAG, pkgName + ":hasReciver:" + result);
		return result;
	}

	/**
	 * check the app is installed and has the mcs permission and receiver
	 *
	 * @param pkgName the package name
	 * @return true if the app is ready for mcs messages
	 */
	public static boolean isMcsReceiverReady(Context context ,String pkgName){
		boolean isMcsReady = false;
		if (!HostUtils.isEmpty(pkgName)) {
			String filterAction = pkgName + ".action.MCS_MSG_RECEIVER";
			Intent intent = new Intent(filterAction);
			if (McsUtils.hasApkInstalled(context, pkgName)) {
				String permissionName = pkgName + ".permission.RECIEVE_MCS_MESSAGE";
				if (McsUtils.hasPermission(context, "com.nearme.mcs.permission.RECIEVE_MCS_MESSAGE",
						pkgName) || McsUtils.hasPermission(context, permissionName, pkgName)) {
					if (McsUtils.hasReceiver(context, pkgName, intent)) {
						isMcsReady = true;
					} else {
						McsLogger.logInfo(TAG, pkgName + ":has not reciver!!!");
					}
				} else {
					McsLogger.logInfo(TAG, pkgName + ":has not permission!!!");
				}
			} else{
				McsLogger.logInfo(TAG, pkgName + ":has not installed!!!");
			}
		} else{
			McsLogger.logDebug(TAG, "pkgName is null or empty!!!");
		}
		return isMcsReady;
	}

	/**
	 * get the package icon
	 * 
	 * @param context The context
	 * @param pkgName The package name
	 * @return The icon drawable
	 */
	public static Drawable getAppIcon(Context context, String pkgName) {
		PackageManager packageManager = getPackageManager(context);
		if (packageManager != null) {
			Drawable largeIcon = null;
			try {
				largeIcon = packageManager.getApplicationIcon(pkgName);
			} catch (PackageManager.NameNotFoundException e) {
				McsLogger.logError(TAG, "getAppLargeIcon", e);
				storeExceptionLogSimple(context, 11, e);
			}
			return largeIcon;
		} else {
			return null;
		}
	}
	
	/**
	 * get the launch intent of the package
	 * 
	 * @param context The context
	 * @param pkgName The package name
	 * @return The launch intent
	 */
	public static Intent getLaunchIntent(Context context, String pkgName) {
		if (context != null && !HostUtils.isEmpty(pkgName)) {
			PackageManager packageManager = getPackageManager(context);
			if (packageManager != null) {
				Intent intent = null;
				try {
					intent = packageManager.getLaunchIntentForPackage(pkgName);
				} catch (Exception e) {
					McsLogger.logError(TAG, "getLaunchIntentByPkgName", e);
					storeExceptionLogSimple(context, 12, e);
				}
				return intent;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	public static String getPackageName(Context context) {
		if (context != null) {
			return context.getPackageName();
		} else {
			return "";
		}
	}

	/**
	 * MD5
	 * @param string The string will be transformed
	 * @return The MD5 string
	 */
	public static String md5(String string) {
		byte[] hash;
		try { 
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
		} catch (NoSuchAlgorithmException e) {
			return null;
		} catch (Exception e) {
			return null;
		}
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			if ((b & 0xFF) < 0x10) {
				hex.append("0");
			}
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}
	
	/**
	 * generate the service signature key
	 * 
	 * @param packageName the package name
	 * @return the key
	 */
	public static String generateServiceKey(String packageName) {
		McsLogger.logDebug(" mcstrace ", "packageName:" + packageName);
		List<String> keys = new ArrayList<String>();
		keys.add(packageName);
		McsLogger.logDebug(" mcstrace ", "Utils.class.getName():" + McsUtils.class.getName());
		keys.add(McsUtils.class.getName());
		StringBuilder sb = new StringBuilder();
		sb.append("nearme_mcs_service");
		sb.append(keys.toString());
		String keyStartString = md5(sb.toString());
		return md5(keyStartString + sb.toString());
	}

	/**
	 * parse date string to date type
	 * @param date The date string
	 * @param pattern The date format
	 * @return date type
	 */
	public static Date parseDate(String date, String pattern) {
		if (HostUtils.isEmpty(date)) {
			return null;
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			return sdf.parse(date);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * get the third app with valid component name
	 * 
	 * @param context the context
	 * @return list of the package name
	 */
	public static List<String> getMcsInstalledPackages(Context context) {
		List<String> thidAppList = null;
		List<String> installedPkgList = getInstalledPackageNames(context);
		if (installedPkgList != null && installedPkgList.size() > 0) {
			McsLogger.logDebug(TAG, "installedPkgList.size=" + installedPkgList.size());
			McsLogger.logDebug(TAG, "installedPkgList=" + installedPkgList);
			//check mcs component
			thidAppList = new ArrayList<String>();
			for (String packageName : installedPkgList) {
				if (!HostUtils.isEmpty(packageName)) {
					String filterAction = packageName + ".action.MCS_MSG_RECEIVER";
					Intent intent = new Intent(filterAction);
					String permissionName = packageName + ".permission.RECIEVE_MCS_MESSAGE";
					if (McsUtils.hasReceiver(context, packageName, intent)) {
						// check permission
						if (McsUtils.hasPermission(context, "com.nearme.mcs.permission.RECIEVE_MCS_MESSAGE",
								packageName)
								|| McsUtils.hasPermission(context, permissionName, packageName)) {
							McsLogger.logDebug(TAG, "installedPkg:" + packageName);
							thidAppList.add(packageName);
						}
					}
				}
			}
		}
		return thidAppList;
	}
	
	/**
	 * check the two appInfoEntity is same or not
	 * 
	 * @param first the first appInfoEntity
	 * @param second the second appInfoEntity
	 * @return true if same else false
	 */
	public static boolean isSameAppInfo(AppInfoEntity first, AppInfoEntity second) {
		boolean isSame = false;
		if (first != null && second != null) {
			isSame = first.getPkgName().equals(second.getPkgName())
					&& first.getVersionCode() == second.getVersionCode()
					&& first.getVersionName().equals(second.getVersionName())
					&& first.getSdkVersion() == second.getSdkVersion();
		}
		return isSame;
	}

	/**
	 * activate the app or not when it registered by user
	 * 
	 * @param context the context
	 * @param pkgName the package name which need to activated
	 */
	public static void setActivated(Context context, String pkgName, boolean userActivated) {
		if (context != null && !HostUtils.isEmpty(pkgName)) {
			AppInfoEntity oldAppInfoEntity = McsDatabase.getAppInfo(context, pkgName);
			if (oldAppInfoEntity != null && oldAppInfoEntity.isActivated()
					&& getAppVersionCode(context, pkgName) == oldAppInfoEntity.getVersionCode()
					&& getAppVersionName(context, pkgName).equals(oldAppInfoEntity.getVersionName())
					&& getSdkVersion(context, pkgName) == oldAppInfoEntity.getSdkVersion()) {
				McsLogger.logDebug(TAG, "has setHasActivated:" + pkgName + "no need insert again!!!");
				return;
			}
			AppInfoEntity appInfoEntity = new AppInfoEntity();
			appInfoEntity.setPkgName(pkgName);
			appInfoEntity.setVersionCode(getAppVersionCode(context, pkgName));
			appInfoEntity.setVersionName(getAppVersionName(context, pkgName));
			appInfoEntity.setSdkVersion(getSdkVersion(context, pkgName));
			if (userActivated) {
				appInfoEntity.setForceActivate(true);
			} else{
				appInfoEntity.setForceActivate(false);
			}
			//insert the appInfoEntity to db
			appInfoEntity.setActivated(true);
			McsLogger.logDebug(TAG, "setHasActivated:" + pkgName);
			if (McsDatabase.insertAppInfo(context, appInfoEntity)) {
				McsLogger.logDebug(TAG, "setAppInfoActivated success:" + appInfoEntity);
			} else {
				McsLogger.logDebug(TAG, "setAppInfoActivated fail:" + appInfoEntity);
			}
			//set need report app info
			McsSettings.setNeedReportAppInfo(true);
		}
	}

	/**
	 * save the exp log to exp_log table
	 * 
	 * @param context the context
	 * @param type the exp type
	 * @param sdkInfoParam the sdk info
	 * @param pkgInfo the pkg info
	 */
	public static void storeExpLog(Context context, int type, String sdkInfoParam, String pkgInfo) {
		if (context != null) {
			int sdkVersion = getSdkVersion(context, getAppPackageName(context));
			String sdkInfo;
			if (!HostUtils.isEmpty(sdkInfoParam)) {
				sdkInfo = new StringBuilder().append("[SDK=").append(sdkVersion).append("]").append(sdkInfoParam).toString();
			} else {
				sdkInfo = new StringBuilder().append("[SDK=").append(sdkVersion).append("]").toString();
			}
			//cut the sdkInfo to max 100 chars
			if (sdkInfo.length() > 100) {
				try {
					sdkInfo = sdkInfo.substring(0, 100);
				} catch (Exception e) {
					McsLogger.logError(TAG, "storeExpLog subString", e);
				}
			}
			String pkgName = getPackageName(context);
			String pkgInofo;
			if (!HostUtils.isEmpty(pkgInfo)) {
				pkgInofo = new StringBuilder().append("[PkgName=").append(pkgName).append(",UpdateTime=").append(getCurrentDateTimeString())
						.append("]").append(pkgInfo).toString();
			} else {
				pkgInofo = new StringBuilder().append("[PkgName=").append(pkgName).append(",UpdateTime=").append(getCurrentDateTimeString()).append("]").toString();
			}
			//get the expLogEntity
			ExpLogEntity expLogEntity = McsDatabase.getExpLog(context, type, sdkInfo);
			if (expLogEntity == null) {
				//insert the exp log to the exp_log table
				expLogEntity = new ExpLogEntity();
				expLogEntity.setType(type);
				expLogEntity.setCount(SINGLE_FLAG);
				if (!HostUtils.isEmpty(sdkInfo)) {
					expLogEntity.setSdkInfo(sdkInfo);
				} else {
					expLogEntity.setSdkInfo("");
				}
				if (!HostUtils.isEmpty(pkgInofo)) {
					expLogEntity.setPkgInfo(pkgInofo);
				} else {
					expLogEntity.setPkgInfo("");
				}
				//insert exp data to db
				if (McsDatabase.insertExpLog(context, expLogEntity)) {
					McsLogger.logDebug(TAG, "insertExpLog success:" + expLogEntity);
				} else {
					McsLogger.logDebug(TAG, "insertExpLog fail:" + expLogEntity);
				}
			}  else {
				//update the exp log to db
				expLogEntity.setCount(expLogEntity.getCount() + SINGLE_FLAG);
				expLogEntity.setPkgInfo(pkgInofo);
				//update exp data to db
				if (McsDatabase.updateExpLog(context, expLogEntity)) {
					McsLogger.logDebug(TAG, "updateExpLog success:" + expLogEntity);
				} else {
					McsLogger.logDebug(TAG, "updateExpLog fail:" + expLogEntity);
				}
			}
		}
	}


	/**
	 * save the exception log with its cause to exp_log table
	 * 
	 * @param context the context
	 * @param type the exception type
	 * @param e the exception info
	 */
	public static void storeExceptionLog(Context context, int type, Throwable e) {
		if (context != null && e != null) {
			String pkgInfo = stackTraceToString(e);
			String sdkInfo = stackTraceToString(e.getCause());
			if (!HostUtils.isEmpty(pkgInfo) && !HostUtils.isEmpty(sdkInfo)) {
				storeExpLog(context, type, new StringBuilder().append("java.lang.RuntimeException:").append(sdkInfo.substring(0, sdkInfo.indexOf(":")))
						.toString(), pkgInfo);
			}
		}
	}
		
	/**
	 * save the exception log to exp_log table
	 * 
	 * @param context the context
	 * @param type the exception type
	 * @param e the exception info
	 */
	public static void storeExceptionLogSimple(Context context, int type, Throwable e) {
		if (context != null && e != null) {
			String pkgInfo = stackTraceToString(e);
			if (!HostUtils.isEmpty(pkgInfo)) {
				storeExpLog(context, type, pkgInfo.substring(0, pkgInfo.indexOf(":")), pkgInfo);
			}
		}
	}
	
	
	public static void logExceptionByCode(int type, Throwable e) {
		Context context = getContext();
		storeExceptionLogSimple(context, type, e);
	}
	
	/**
	 * get the stack trace of the throwable as string
	 * 
	 * @param e the throwable
	 * @return StackTraceString
	 */
	private static String stackTraceToString(Throwable e) {
		if (e != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			try {
				e.printStackTrace(pw);
				return sw.toString();
			} catch (Exception e1) {
				McsLogger.logDebug(TAG, "exp", e1);
			} finally {
				pw.close();
			}
		}
		return null;
	}
	
	/**
	 * check time in display periods
	 * 
	 * @param displayPeriodEntities the display periods
	 * @return true if in display period else false
	 */
	public static boolean isInDisplayPeriods(List<DisplayPeriodEntity> displayPeriodEntities) {
		boolean isInDisplayPeriods = false;
		if (displayPeriodEntities != null && displayPeriodEntities.size() > 0) {
			for (DisplayPeriodEntity displayPeriodEntity : displayPeriodEntities) {
				if (displayPeriodEntity != null) {
					McsLogger.logDebug(" mcstrace ", "isInDisplayPeriods:" + displayPeriodEntity);
					int startHour = displayPeriodEntity.getStartHour();
					int endHour = displayPeriodEntity.getEndHour();
					int startMin = displayPeriodEntity.getStartMin();
					int endMin = displayPeriodEntity.getEndMin();
					int nowHour = getCurrentHour();
					int nowMin = getCurrentMinute();
					McsLogger.logDebug(" mcstrace ", " nowHour:" + nowHour);
					McsLogger.logDebug(" mcstrace ", "nowMin:" + nowMin);
					if (startHour <= nowHour && nowHour <= endHour) {
						if (startHour == nowHour && nowHour == endHour) {
							McsLogger.logDebug(" mcstrace ", "startHour == nowHour && nowHour == endHour");
							if (startMin <= nowMin && nowMin < endMin) {
								McsLogger.logDebug(" mcstrace ", "startMin <= nowMin && nowMin < endMin");
								isInDisplayPeriods = true;
								break;
							}
						} else if (startHour == nowHour && nowHour < endHour) {
							McsLogger.logDebug(" mcstrace ", "startHour == nowHour && nowHour < endHour");
							if (startMin <= nowMin) {
								McsLogger.logDebug(" mcstrace ", "startMin <= nowMin");
								isInDisplayPeriods = true;
								break;
							}
						} else if (endHour == nowHour && startHour < nowHour) {
							McsLogger.logDebug(" mcstrace ", "endHour == nowHour && startHour < nowHour");
							if (nowMin < endMin) {
								McsLogger.logDebug(" mcstrace ", "nowMin <= endMin");
								isInDisplayPeriods = true;
								break;
							}
						} else {
							McsLogger.logDebug(" mcstrace ", "startHour< nowHour<endHour");
							isInDisplayPeriods = true;
							break;
						}
					}
				}
			}
		}
		McsLogger.logDebug(" mcstrace ", " isInDisplayPeriods :" + isInDisplayPeriods);
		return isInDisplayPeriods;
	}
	
	/**
	 * reset message alarm which valid or not
	 * 
	 * @param context the context
	 * @param messageEntity the messageEntity
	 */
	public static void resetMessageAlarm(Context context, MessageEntity messageEntity) {
		McsLogger.logDebug(" mcstrace ", "reSetMessgeAlarmEvent!!!!");
		if (context != null && messageEntity != null) {
			List<DisplayPeriodEntity> displayPeriodEntities = messageEntity.getDisplayPeriods();
			if (displayPeriodEntities != null && displayPeriodEntities.size() > 0) {
				//sort displayPeriodEntities
				Collections.sort(displayPeriodEntities);
				DisplayPeriodEntity needAlarmDisplayPeriodEntity = null;
				boolean needDelayToNextDay = false;
				for (int i = 0; i < displayPeriodEntities.size(); i++) {
					DisplayPeriodEntity currentDisplayPeriodEntity = displayPeriodEntities.get(i);
					if (currentDisplayPeriodEntity != null) {
						McsLogger.logDebug(" mcstrace ", "displayPeriodEntity:" + currentDisplayPeriodEntity);
						int startHour = currentDisplayPeriodEntity.getStartHour();
						int startMin = currentDisplayPeriodEntity.getStartMin();
						int nowHour = getCurrentHour();
						int nowMin = getCurrentMinute();
						McsLogger.logDebug(" mcstrace ", " nowHour:" + nowHour);
						McsLogger.logDebug(" mcstrace ", "nowMin:" + nowMin);
						if (nowHour < startHour) {
							McsLogger.logDebug(" mcstrace ", "nowHour < startHour");
							needAlarmDisplayPeriodEntity = currentDisplayPeriodEntity;
							break;
						} else if (nowHour == startHour && nowMin <= startMin) {
							McsLogger.logDebug(" mcstrace ", "nowMin <= startMin");
							needAlarmDisplayPeriodEntity = currentDisplayPeriodEntity;
							break;
						}
					}
				}
				if (needAlarmDisplayPeriodEntity == null) {
					needAlarmDisplayPeriodEntity = displayPeriodEntities.get(0);
					needDelayToNextDay = true;
				}
				McsLogger.logDebug(" mcstrace ", "nextPeriod:" + needAlarmDisplayPeriodEntity);
				int startHour = needAlarmDisplayPeriodEntity.getStartHour();
				int startMin = needAlarmDisplayPeriodEntity.getStartMin();
				long nows = getCurrentTimeMillis();
				//get the start time of the period today
				long startHourMin = getTimeMillisOfToday(startHour, startMin);
				McsLogger.logDebug(" mcstrace ", " startHourMin:" + startHourMin);
				McsLogger.logDebug(" mcstrace ", " start:" + messageEntity.getStart());
				long firstElapsed;
				if (needDelayToNextDay) {
					McsLogger.logDebug(" mcstrace ", "needDelayToNextDay:true");
					firstElapsed = startHourMin + HOURS_PER_DAY* 60 * 60 * 1000 - nows;
				} else {
					McsLogger.logDebug(" mcstrace ", "needDelayToNextDay:false");
					firstElapsed = startHourMin - nows;
				}
				McsLogger.logDebug(" mcstrace ", "new start :" + firstElapsed);
				long messageExpireTime = messageEntity.getPastTime() + messageEntity.getStart() + messageEntity.getExpire();
				McsLogger.logDebug(" mcstrace ", "msg expireTime:" + formatTime(messageExpireTime));
				long reSetAlarmTime = nows + firstElapsed;
				McsLogger.logDebug(" mcstrace ", "msg delayTime:" + formatTime(reSetAlarmTime));
				if (reSetAlarmTime < messageExpireTime) {
					McsLogger.logDebug(" mcstrace ", "delayTime <expireTime,msg is valid!!!");
					//reset start and pasttime
					messageEntity.setStart(firstElapsed);
					messageEntity.setPastTime(nows);
					//reset expire
					long expire = messageExpireTime - firstElapsed - nows;
					McsLogger.logDebug(" mcstrace ", "expire:" + expire);
					if (expire >= 0) {
						messageEntity.setExpire(expire);
						if (McsDatabase.updateMessage(context, messageEntity)) {
							McsLogger.logDebug(" mcstrace ", "updateMessage success:" + messageEntity);
						} else {
							McsLogger.logDebug(" mcstrace ", "updateMessage fail:" + messageEntity);
						}
						//set alarm and schedule to third app process
						McsUtils.scheduleThirdAppAlarm(context, messageEntity);
					} else {
						McsLogger.logDebug(" mcstrace ", "expire <0,this should't happaned!!!");
					}
				} else {
					McsLogger.logDebug(" mcstrace ", "delayTime > expireTime,msg is invalid,set it invalid!!!");
					McsDatabase.setDisabledByReqCode(context, messageEntity.getRequestCode(), true);
					if (messageEntity != null) {
						McsLogger.logDebug(" mcstrace ", "expire message:" + messageEntity);
						reportMessageStatus(context, messageEntity.getGlobalId(), 8);
					}
					McsDatabase.deleteMessage(context, messageEntity.getGlobalId());
				}
			}
		}
	}
	
	/**
	 * schedule the third app alarm
	 * @param context the context
	 * @param messageEntity the messageEntity
	 */
	private static void scheduleThirdAppAlarm(Context context, MessageEntity messageEntity) {
		if (messageEntity != null) {
			McsLogger.logDebug(TAG, " set messageEntity to third app alarm:"
					+ messageEntity);
			AlarmScheduler.getInstance().scheduleMsgSend(context, messageEntity);
		}
	}


	/**
	 *  exit push process
	 *
	 * @param context The context
	 * @param pid The process id
	 */
	public static void exitProcess(Context context, int pid) {
		try {
			McsLogger.logDebug(TAG, "doExitMCSProcess pkg = " + context.getPackageName() + " pid = "
					+ pid);
			android.os.Process.killProcess(pid);
		} catch (Exception e) {
			McsLogger.logDebug(TAG, "doExitMCSProcess", e);
		}
	}
	
	/**
	 * update the global release flag
	 */
	public static void updateHostState(Context context) {
		if (context != null) {
			if (!McsSettings.isReleaseJar() || McsSettings.isReleaseServer() == HostUtils.isDebugMode(context) 
					|| McsSettings.isActivateImmediately()) {
				McsSettings.setReleaseFlags(true, !HostUtils.isDebugMode(context), false);
			}
		}
	}
	
	/**
	 * get sdk version code
	 * 
	 * @return sdk version code
	 */
	public static int getHostSdkVersion() {
		return McsSettings.getHostSdkVersion();
	}
	
	/**
	 * update sdk version code
	 * 
	 * @param context the context
	 * @param newHostSdkVersion the new sdk version code
	 */
	public static void updateHostSdkVersion(Context context, int newHostSdkVersion) {
		if (context != null) {
			if (getHostSdkVersion() != newHostSdkVersion) {
				McsSettings.setHostSdkVersion(newHostSdkVersion);
				McsLogger.logInfo(TAG, "host sdk version  changed=" + newHostSdkVersion);
			} else {
				McsLogger.logInfo(TAG, "host sdk version not changed=" + newHostSdkVersion);
			}
		} else {
			McsLogger.logInfo(TAG, "context is null!!!");
		}
	}
	
	/**
	 *  check current package is host app or not 
	 * @param context
	 * @return true if this app is the host app
	 */
	public static boolean isHostApp(Context context) {
		boolean isHostApp;
		if (context != null) {
			File mcsDir = new File(McsConstants.MCS_DIR);
			// without the mcs dir or config file this app is treated as host
			if(!mcsDir.exists()) {
				return true;
			}
			try {
				File hostInfo = new File(mcsDir, "mcs_config.ini");
				if (!hostInfo.exists()) {
					return true;
				}
				String hostPkgName  = getHostPackageName();
				if (HostUtils.isEmpty(hostPkgName) || !McsPrefs.isCtaLaunchFlag(context)) {
					McsLogger.logInfo(TAG, "hostPkgName is null!!!");
					isHostApp = false;
				} else {
					McsLogger.logInfo(TAG, "hostPkgName:" + hostPkgName);
					String currentPkgName = getPackageName(context);
					isHostApp = currentPkgName.equalsIgnoreCase(hostPkgName);
				}
			} catch (Exception e) {
				McsLogger.logError(TAG, "isHostApp", e);
				logExceptionByCode(30, e);
				isHostApp = false;
			}

		} else {
			McsLogger.logInfo(TAG, "isHostApp context is null!!!");
			isHostApp = false;
		}

		return isHostApp;
	}
	
	/**
	 * get host package name
	 * 
	 * @return main package name
	 */
	public static String getHostPackageName() {
		return McsSettings.getHostPkgName();
	}
	
	/**
	 * update main package name
	 * 
	 * @param hostPkgName the main package name
	 */
	public static void updateHostPackageName(String hostPkgName) {
		if (!HostUtils.isEmpty(hostPkgName)) {
			if (!getHostPackageName().equalsIgnoreCase(hostPkgName)) {
				McsLogger.logInfo(TAG, "host pkg name change,need update info!!!!");
				McsSettings.setHostPkgName(hostPkgName);
			} else {
				McsLogger.logInfo(TAG, "host pkg name not changed,do nothing!!!!");
			}
		} else {
			McsLogger.logInfo(TAG, "host pkg name is null!!!!");
		}
	}
	
	/**
	 * save main package name and sdk version code
	 * 
	 * @param hostPkgName the main package name
	 * @param hostSdkVersion the main sdk version code
	 */
	public static void saveHostInfo(String hostPkgName, int hostSdkVersion) {
		if (!HostUtils.isEmpty(hostPkgName)) {
			saveOldPackageName(hostPkgName);
			McsSettings.setSdkVersionCode(hostSdkVersion);
		}
	}
	
	/**
	 * save main package name to file
	 * 
	 * @param packageName the main package name
	 */
    private static void saveOldPackageName(String packageName) {
		if (!HostUtils.isEmpty(packageName)) {
			try {
				File saveDir = new File(McsConstants.MCS_DIR);
				if (!saveDir.exists()) {
					saveDir.mkdirs();
				}
				McsLogger.logInfo(TAG, "packageName is :" + packageName);
				//delete the old pkgName file
				File fileName = new File(saveDir, "mcs.dat");
				if (fileName.exists()) {
					fileName.delete();
				}
				File saveFile = new File(saveDir, "mcs.dat");
				//save the pkgName to new file
				if (!saveFile.exists()) {
					FileOutputStream fileOutputStream = null;
					try {
						fileOutputStream = new FileOutputStream(saveFile, false);
						fileOutputStream.write(packageName.getBytes("UTF-8"));
						fileOutputStream.flush();
					} catch (FileNotFoundException e) {
						McsLogger.logError(TAG, "FileNotFoundException", e);
					} catch (UnsupportedEncodingException e) {
						McsLogger.logError(TAG, "UnsupportedEncodingException", e);
					} catch (IOException e) {
						McsLogger.logError(TAG, "IOException", e);
					} finally {
						if (fileOutputStream != null) {
							try {
								fileOutputStream.close();
							} catch (IOException e) {
								McsLogger.logError(TAG, "IOException", e);
							}
						}


					}
				}
			} catch (Exception e) {
				McsLogger.logError(TAG, "saveOldPkgName", e);
				logExceptionByCode(31, e);
			}
		}
    }
    
    /**
     * get activity manager
     * 
     * @param context the context
     * @return the activity manager
     */
	private static ActivityManager getActivityManager(Context context) {
		if (context != null) {
			return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		} else {
			return null;
		}
	}


	/**
	 * check process is running or not
	 *
	 * @param context the context
	 * @param processName the process name
	 * @return true if running else false
	 */
	public static boolean isProcessRunning(Context context, String processName) {
		boolean result = false;
		if (context != null && !HostUtils.isEmpty(processName)) {
			ActivityManager am = getActivityManager(context);
			if (am != null) {
				List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
				for (ActivityManager.RunningAppProcessInfo info : infos) {
					McsLogger.logDebug(TAG, "pid=" + info.pid + "\tprocessName:" + info.processName);
					if (info.processName.equalsIgnoreCase(processName)) {
						result = true;
						break;
					}
				}
			}
		}
		McsLogger.logDebug(TAG, "process\t" + processName + "\t is running=" + result);
		return result;
	}

	public static boolean hasAnyAppRegistered(Context context) {
		boolean result = false;
		if (context != null) {
			if (McsSettings.isRegisterSwitchOn(getPackageName(context))) {
				result = true;
			} else {
				List<AppInfoEntity> appList = McsDatabase.getAllAppInfos(context);
				McsLogger.logDebug(TAG, "hasAnyAppRegistered appInfoEntities:" + appList);
				if (appList == null || appList.size() <= 0) {
					result = false;
				} else {
					for (AppInfoEntity appInfo : appList) {
						if (McsSettings.isRegisterSwitchOn(appInfo.getPkgName())) {
							boolean check = isMcsReceiverReady(context, appInfo.getPkgName());
							if (check) {
								result = true;
								break;
							} else {
								McsSettings.disableRegisterSwitch(appInfo.getPkgName());
							}
						}
					}
				}
			}
		}
		McsLogger.logDebug(TAG, "hasAnyAppRegistered:" + result);
		return result;
	}


	/**
	 * check whether the app version code is newer than the stored one
	 * 
	 * @param context the context
	 * @return true if the app was upgraded
	 */
	public static boolean needAutoStart(Context context) {
		boolean needAutoStart = false;
		McsLogger.logDebug(TAG, "appVersionCode:"
				+ McsUtils.getAppVersionCode(context, McsUtils.getPackageName(context)) + "\tlocal share prfs appVersionCode:"
				+ McsPrefs.getAppVersionCode(context));
		if (McsUtils.getAppVersionCode(context, McsUtils.getPackageName(context))
				> McsPrefs.getAppVersionCode(context)) {
			needAutoStart = true;
		}
		McsLogger.logDebug(" mcstrace ", "needAutoStart:" + needAutoStart);
		return needAutoStart;
	}

	public static void logAutoRegisterSkipped(Context context) {
		McsLogger.logDebug(" mcstrace ", "don't need auto register!!!must user register it!!");
	}
	
	/**
	 * start push task
	 * 
	 * @param context the context
	 */
	public static void startPushTask(Context context) {
		PriorityAsyncTask.execute(new ActionStartTask(context));
	}
	
	/**
	 * init this app as the host app and start the protect service
	 * 
	 * @param context the context
	 */
	static void initHostApp(Context context) {
        updateHostState(context);
        updateHostPackageName(McsUtils.getPackageName(context));
        updateHostSdkVersion(context, getSdkVersion(context, McsUtils.getPackageName(context)));
		saveHostInfo(McsUtils.getPackageName(context), getSdkVersion(context, McsUtils.getPackageName(context)));
		setActivated(context, McsUtils.getPackageName(context), true);
		McsLogger.logDebug(TAG, "host app,set activated!!");
		addBackgroundRestriction(context.getPackageName(), context.getPackageName());
		Intent intent = new Intent(context, ProtectService.class);
		Bundle bundle = new Bundle();
		bundle.putInt("MCSServiceOpType", 7);
		intent.putExtras(bundle);
		//put signature extra
		putSignatureExtra(context, intent);
		// init the watchdog process only when the protect service is not running
		if (!isProtectServiceRunning(context) && DeviceInfo.isColorOsThree()) {
			McsLogger.logDebug(TAG, "need init watchdog process!!!");
			intent.putExtra("init_process_monitor", true);
		} else{
			McsLogger.logDebug(TAG, "don't need init watchdog process!!!");
		}
		try {
			context.startService(intent);
			McsLogger.logDebug(TAG, "start protect service!!!" + context);
		} catch (Exception e) {
			McsLogger.logDebug(TAG, "start protect service exp!!!", e);
		}
	}

	public static void switchHostService(Context context, String hostPkgName) {
		addBackgroundRestriction(context.getPackageName(), hostPkgName);
		try {
			Intent service = new Intent("com.nearme.mcs.action.ACTIVATE_SERVICE");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				service.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}
			service.setPackage(hostPkgName);
			String encryPkgName = McsUtils.encryptDes(hostPkgName);
			McsLogger.logDebug(" mcstrace ", "encryPkgName:" + encryPkgName);
			service.putExtra("remotePkgName", encryPkgName);
			McsLogger.logDebug(" mcstrace ", "start switch host service before!!!");
			context.startService(service);
		} catch (Exception e) {
			McsLogger.logError(TAG, "", e);
		}
	}

	private static boolean isProtectServiceRunning(Context context) {
		boolean isHostProcessOk = false;
		if (context != null) {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (manager != null) {
				List<ActivityManager.RunningServiceInfo> runningServiceInfos =
						(ArrayList<ActivityManager.RunningServiceInfo>) manager.getRunningServices(Integer.MAX_VALUE);
				if (runningServiceInfos != null && runningServiceInfos.size() > 0) {
					for (int i = 0; i < runningServiceInfos.size(); i++) {
						ComponentName componentName = runningServiceInfos.get(i).service;
						if (componentName.getClassName().
								toString().equals("com.nearme.mcs.service.ProtectService")
                            && componentName.getPackageName().equals(getPackageName(context))) {
							McsLogger.logDebug(TAG, "componentName pkgName:" + componentName.getPackageName() + "\tclassName:" + componentName.getClassName().toString());
							McsLogger.logDebug(TAG, "processId :" + runningServiceInfos.get(i).pid
									+ " processName:" + runningServiceInfos.get(i).process + " process uid:" + runningServiceInfos.get(i).uid
									+ "\n service start time:" + runningServiceInfos.get(i).activeSince + " client num:" + runningServiceInfos.get(i).clientCount
									+ "\nservice component:" + runningServiceInfos.get(i).service.getClassName() + " and " + runningServiceInfos.get(i).service.getPackageName());
							isHostProcessOk = true;
							break;
						}
					}
				}
			}
		}
		return isHostProcessOk;
	}

	/**
	 * check host process exist or not
	 *
	 * @param context the context
	 * @return true if exist else false
	 */
	static boolean isHostProcessRunning(Context context) {
		boolean isHostProcessOk = false;
		if (context != null) {
			//check host process is running or not
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (activityManager != null) {
				List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = (ArrayList<ActivityManager.RunningAppProcessInfo>) activityManager.getRunningAppProcesses();
				if (runningAppProcessInfos != null && runningAppProcessInfos.size() > 0) {
					String hostProcessName = getHostPackageName() + ":mcs";
					McsLogger.logDebug(" mcstrace ", "hostProcessName:" + hostProcessName);
					McsLogger.logDebug(" mcstrace ", "runningAppProcessInfos.size()=" + runningAppProcessInfos.size());
					for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfos) {
						McsLogger.logDebug(" mcstrace ", "runningAppProcessInfo.processName:" + runningAppProcessInfo.processName);
						if (runningAppProcessInfo.processName.equalsIgnoreCase(hostProcessName)) {
							isHostProcessOk = true;
							break;
						}
					}
				}
			}
		}
		McsLogger.logDebug(" mcstrace ", "checkHostProcessIsRunning:" + isHostProcessOk);
		return isHostProcessOk;
	}

	/**
	 * start host process
	 *
	 * @param context the context
	 */
	static void startHostProtectService(Context context) {
		addBackgroundRestriction(context.getPackageName(), getHostPackageName());
		try {
			Intent mHostIntent = new Intent();
			ComponentName componentName = new ComponentName(getHostPackageName(), "com.nearme.mcs.service.ProtectService");
			mHostIntent.setComponent(componentName);
			context.startService(mHostIntent);
		} catch (Exception e) {
			McsLogger.logError(TAG, "", e);
		}
	}

	/**
	 * get the threadInfo
	 * 
	 * @return the threadInfo
	 */
	public static String threadInfo(Thread t) {
		StringBuilder sb = null;
		if (t != null) {
			sb = new StringBuilder();
			sb.append(("ThreadID:" + t.getId()));
			sb.append("\n");
			sb.append(("ThreadName:" + t.getName()));
			sb.append("\n");
			sb.append("ThreadPriority:" + t.getPriority());
			sb.append("\n");
			sb.append(("ToString:" + t.toString()));
			sb.append("\n");
		}
		if (null == sb) {
			return "";
		}
		return sb.toString();
	}

	/**
	 * limit net changed times.max 40 times in 20 minutes; max 4 net change
	 * times per minute
	 * 
	 * @param context The context
	 * @return true if can be changed
	 */
	public static synchronized boolean checkNetChangeRateLimit(Context context) {
		boolean canExcuteTask = true;
		long now = McsUtils.getCurrentTimeMillis();
		McsLogger.logDebug(" mcstrace ", "currentTime:" + formatTime(now));
		long lastTime = McsPrefs.getNetIntervalStartTime(context);
		McsLogger.logDebug(" mcstrace ", "lastTime:" + formatTime(lastTime));
		if (0 == lastTime) {
			McsLogger.logDebug(" mcstrace ", "fist receive net change,reset time and do task");
			McsPrefs.resetNetInterval(context, now);
		} else if (now - lastTime < TWENTY_MINUTES_MILLIS) {
			McsLogger.logDebug(" mcstrace ", "in lastTime 20min,do task");
			//get net change times in 20 minutes 
			int totalNetTimes = McsPrefs.getNetIntervalTimes(context);
			McsLogger.logDebug(" mcstrace ", "totalNetTimes:" + totalNetTimes);
			//check 20 minute net change times max time and min interval time
			if (totalNetTimes < MAX_NET_TIMES_PER_WINDOW ) {
				McsLogger.logDebug(" mcstrace ", "in max times,do task");
				//get net change times in one minutes
				long lastMinTime = McsPrefs.getNetMinStartTime(context);
				McsLogger.logDebug(" mcstrace ", "lastMinTime:" + formatTime(lastMinTime));
				// over 1 minutes,reset calculate param
				if (now - lastMinTime >= ONE_MINUTE_MILLIS) {
					McsLogger.logDebug(" mcstrace ", "over one minute,reset and do task");
					McsPrefs.setNetMinStartTime(context, now);
					McsPrefs.setNetIntervalTimes(context, totalNetTimes + SINGLE_FLAG);
				} else { // in one minute,check per minute max change times
					McsLogger.logDebug(" mcstrace ", "in one minute,do task");
					int minTimes = McsPrefs.getNetMinTimes(context);
					McsLogger.logDebug(" mcstrace ", "minTimes:" + minTimes);
					if (minTimes < MAX_TIMES_PER_MINUTE) {
						McsLogger.logDebug(" mcstrace ", "in max times in one minute.do task and increate count!");
						McsPrefs.setNetMinTimes(context, minTimes + SINGLE_FLAG);
						McsPrefs.setNetIntervalTimes(context, totalNetTimes + SINGLE_FLAG);
					} else {
						McsLogger.logDebug(" mcstrace ", "over max times in one minute.do nothing!");
						canExcuteTask = false;
					}
				}
			} else {
				McsLogger.logDebug(" mcstrace ", "over max times.do nothing!");
				canExcuteTask = false;
			}
		} else {
			McsLogger.logDebug(" mcstrace ", "over lastTime 20 min,reset time and do task");
			/*
			 * otherwise reset the start time and total times
			 */
			McsPrefs.resetNetInterval(context, now);
		}
		return canExcuteTask;
	}

	public static void chooseHostApp(Context context, boolean killProcess) {
		if (context != null) {
			if (!isMcsReceiverReady(context, getHostPackageName())) {
				//host app is not ready, choose a new one
				McsLogger.logDebug(TAG, "this not host app ,but host app not meet condiction,so chose one to start!!! ");
				//get all usable third apps
				try {
					List<String> thirdAppList = getMcsInstalledPackages(context);
					Collections.sort(thirdAppList);
					if (thirdAppList != null && thirdAppList.size() > 0) {
						McsLogger.logDebug(TAG, "chose thirdAppList:" + thirdAppList);
						String newHostPkgName = McsUtils.getPackageName(context);
						int newHostSdkVersion = McsUtils.getSdkVersion(context, newHostPkgName);
						for (String pkgName : thirdAppList) {
							int sdkVersion = McsUtils.getSdkVersion(context, pkgName);
							if (sdkVersion > newHostSdkVersion) {
								newHostSdkVersion = sdkVersion;
								newHostPkgName = pkgName;
							}
						}
						McsLogger.logDebug(TAG, "new host pkgName:" + newHostPkgName);
						McsLogger.logDebug(TAG, "new host sdk version:" + newHostSdkVersion);
						if (McsUtils.getPackageName(context).equalsIgnoreCase(newHostPkgName)) {
							//this is new host app
							McsLogger.logDebug(TAG, "this app is new host app,start push!!!");
							McsUtils.startPushTask(context);
						} else {
							//this is not new host app,do exit
							McsLogger.logDebug(TAG, "this app is not new host app,do exit!!!");
							if (killProcess) {
								McsUtils.exitProcess(context, android.os.Process.myPid());
							}
						}
					}
				} catch (Exception exp) {
					McsLogger.logError(TAG, "", exp);
				}
			} else {
				McsLogger.logDebug(TAG, "this not host app , host app  meet condiction!!! ");
				if (McsUtils.getHostSdkVersion() < McsUtils.getSdkVersion(context, McsUtils.getPackageName(context))) {
					McsLogger.logDebug(TAG, "this app is not hostApp but sdk version >host sdk version,need switch host app ,do it !!!");
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						McsLogger.logDebug(TAG, "", e);
					} finally {
						McsUtils.startPushTask(context);
					}

				} else {
					McsLogger.logDebug(TAG, "this app is not hostApp and sdk version <=host sdk version,don't do  task,do exit!!!");
					if (killProcess) {
						McsUtils.exitProcess(context, android.os.Process.myPid());
					}
				}
			}
		}
	}

	/**
	 * on boot completed
	 * 
	 * @param context context
	 */
	public static void onBootCompleted(Context context, boolean killProcess) {
		McsLogger.logDebug(TAG, "recivierBootCompleteAction!!!");
		if (!McsSettings.getStoredValue(context.getPackageName()).equals(getSdkVersionString())) {
			McsSettings.putStoredValue(context.getPackageName(), getSdkVersionString());
		}
			if (needAutoStart(context)) {
				McsLogger.logDebug(" mcstrace ", "needAutoStart!!!");
				logAutoRegisterSkipped(context);
				McsPrefs.setAppVersionCode(context, McsUtils.getAppVersionCode(context, McsUtils.getPackageName(context)));
			}
		if (!McsPrefs.isCtaLaunchFlag(context)) {
			McsSettings.disableRegisterSwitch(context.getPackageName());
			if (context.getPackageName().equals(getHostPackageName())) {
				deleteDirectoryPath(McsConstants.MCS_ROOT_DIR);
				String newHostPkgName = McsSettings.getTopRegisteredPkg(context);
				if (!newHostPkgName.isEmpty()) {
					updateHostPackageName(newHostPkgName);
					switchHostService(context,newHostPkgName);
				}
			}
			if (killProcess) {
				McsUtils.exitProcess(context, android.os.Process.myPid());
			}
		} else{
			//check current app is host app or not
			if (isHostApp(context)) {
				McsLogger.logDebug(TAG, "boot completed broadcast!host app start!!!");
				McsUtils.startPushTask(context);
			} else {
				McsLogger.logDebug(TAG, "boot completed broadcast!not host app !!!");
				chooseHostApp(context, killProcess);
			}
		}
	}

	/**
	 * isPackageRegistered
	 * 
	 * @param packageName package name
	 */
	public static boolean isPackageRegistered(String packageName) {
		boolean isRegistered = false;
		if (!McsSettings.isRegisterSwitchOn(packageName)) {
			return false;
		} else {
			isRegistered = true;
		}
		return isRegistered;
	}

	public static void deleteDirectoryPath(String strPath) {
		File dir = new File(strPath);
		if (dir.exists()) {
			deleteRecursively(dir);
		}
	}

	public static void deleteRecursively(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; ++i)
				deleteRecursively(files[i]);	
		}
		file.delete();
		
	}

	public static final boolean hasStatisticsRomPackage(Context context) {
		boolean hasRomPkg = false;
		if (context != null) {
			try {
				context.getPackageManager().getApplicationInfo(
						"com.nearme.statistics.rom",
						PackageManager.GET_UNINSTALLED_PACKAGES);
				hasRomPkg = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return hasRomPkg;
	}

	public static boolean isOnePlusDevice(Context context) {
		String brand = Build.BRAND;
		if (!TextUtils.isEmpty(brand) && brand.equalsIgnoreCase("oneplus")) {
			return true;
		}
		try {
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N
					&& (context.getPackageManager().hasSystemFeature("com.oneplus.mobilephone") == true)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean isSpecialRomDevice(Context context) {
		if (isOnePlusDevice(context) || !isOverseasRegion(context) || hasStatisticsRomPackage(context)) {
			return true;
		} else {
			return false;
		}
	}

	static void closeDatabase(Context context) {
		try {
			McsLogger.logWarn(TAG, "closePushDB");
			if (DbStateUtil.isInitialized()) {
				McsLogger.logWarn(TAG, "close db start!!! context.getPackageName() = " + context.getPackageName() + " Process.myPid() " + android.os.Process.myPid());
				DatabaseHelper.closeDatabase();
				McsLogger.logWarn(TAG, "close db sucess!!! context.getPackageName() = " + context.getPackageName() + " Process.myPid() " + android.os.Process.myPid());
			}
		} catch (Exception e) {
			McsLogger.logError(TAG, "doExit exception!", e);
		}
	}

	public static void addBackgroundRestriction(String pkgOut, String pkgIn) {
		if (Build.VERSION.SDK_INT >= ANDROID_O_API) {
			Class oppoActivityManager = null;
			try {
				oppoActivityManager = Class.forName("android.app.OppoActivityManager");
				List<String> restrictList = new ArrayList<String>();
				restrictList.add(pkgIn);
				Method addBackgroundRestriction = oppoActivityManager.getMethod("addBackgroundRestrictedInfo", new Class[]{String.class, List.class});
				addBackgroundRestriction.invoke(oppoActivityManager.newInstance(), new Object[]{pkgOut, restrictList});
				McsLogger.logDebug(TAG, "addBackgroundRestrictedInfo finish");
			} catch (Throwable t) {
				McsLogger.logError(TAG, "addBackgroundRestrictedInfo failed!!" + t.getMessage());
			}
		}
	}

	public static boolean isOverseasRegion(Context context) {
		String defaultValue = "cn";
		String region = defaultValue;
		if (isOnePlusDevice(context)) {
			region = SystemProperties.get("persist.sys.oem.region", defaultValue);
		} else {
			region = SystemProperties.get("persist.sys.oppo.region", defaultValue);
			if ("oc".equals(region) && !context.getPackageManager().hasSystemFeature("oppo.version.exp")) {
				region = "cn";
			}
		}

		if (!"cn".equalsIgnoreCase(region)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isNotZero(int score) {
		if (score != 0) {
			return true;
		}
		return false;
	}
	
	public static int getPlatformVersionCode() {
		return android.os.Build.VERSION_CODES.P;
	}
	
	public static boolean isKnownStatus(int msgStatus) {
		if (msgStatus == 5 || msgStatus == 6 || msgStatus == 8
				|| msgStatus == 0 || msgStatus == 1 || msgStatus == 7
				|| msgStatus == 3 || msgStatus == 2  || msgStatus == 4) {
			return true;
		}
		return false;
	}

	public static final String getSdkVersionString() {
		return "MCS SDK version 1.9.2; CTA version : true EXP_VERSION: true";
	}

	public static final boolean isSupportedDevice(Context context) {
		return true;
	}
}
