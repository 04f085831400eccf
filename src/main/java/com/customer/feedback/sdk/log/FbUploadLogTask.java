/*
 * Uploads recent log data on request from JavaScript. On a new thread it parses the JSON and
 * chooses a time window and a size cap, then asks FbLogReader for a log file covering them. It
 * sends that file as a multipart post and deletes the local copy. If the server answers with errno
 * "0", it posts the returned log URL with the fid to a second endpoint. Each step's outcome goes
 * to both LogUtil and FbLog through log(), and any exception ends the thread after being logged.
 */
package com.customer.feedback.sdk.log;

import android.content.Context;

import com.customer.feedback.sdk.net.HttpMultipartRequest;
import com.customer.feedback.sdk.provider.UrlProvider;
import com.customer.feedback.sdk.util.HeaderInfoHelper;
import com.customer.feedback.sdk.util.LogUtil;
import com.customer.feedback.sdk.util.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志上传代码 收到参数后，上传
 * 
 */
public class FbUploadLogTask {
	private Context mContext;
	private static String TAG = "feedback_upload";
	// wifi下上传log大小
	private static final long MAX_WIFI_SIZE = 200 * 1024;
	// mobile网络下上传log大小
	private static final long MAX_MOBILE_SIZE = 200 * 1024;

	public FbUploadLogTask(Context context) {
		mContext = context;
	}

	/**
	 * 解析js传来的json，按其中的时间范围上传日志
	 * 
	 * @param json
	 *            js传来的json
	 */
	public void startUpload(final String json) {
		log("receive json from js:" + json);
		// Taken on the caller's thread, so the reported spent time also includes thread startup.
		final long startTime = System.currentTimeMillis();
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					FbLogJsJson fromJson = FbLogJsJson.fromJson(json);
					if (fromJson == null) {
						log("fromJson = null");
						return;
					}
					log("FbLogJsJson.toString()=" + fromJson.toString());
					final boolean isWifi = isWifi();
					// The JSON window is used only when both times are positive and start is
					// before end; otherwise the last two hours are used, with 1000*60*60*2 =
					// 7,200,000 ms.
					boolean isJsonTimeLegal = isJsonTimeLegal(fromJson);
					long startTimeStamp = 0;
					long endTimeStamp = 0;
					if (isJsonTimeLegal) {
						startTimeStamp = fromJson.getLogStartTime();
						endTimeStamp = fromJson.getLogEndTime();
					} else {
						// 当时间不合法时，默认统计2小时前
						endTimeStamp = System.currentTimeMillis();
						startTimeStamp = endTimeStamp - (1000 * 60 * 60 * 2);
					}
					// Both caps are 200 * 1024 = 204,800 bytes, so maxSize is the same on either
					// network.
					long maxSize = -1;

					if (isWifi) {
						maxSize = MAX_WIFI_SIZE;
					} else {
						maxSize = MAX_MOBILE_SIZE;
					}
					String filepath = FbLogReader.getLogByTimeSize(startTimeStamp, endTimeStamp, maxSize);
					log("isJsonTimeLegal=" + isJsonTimeLegal + ";isWifi=" + isWifi);
					log("log filepath=" + filepath);
					final File file = new File(filepath);
					if (!file.exists()) {
						log("file is not exists!");
						return;
					}
					// Measured before the delete below; for example, 51,200 bytes gives 50.0 KB.
					float size = (file.length() / 1024f);
					// 将文件上传到上传文件接口，获取服务器生成的日志地址
					byte[] buf = uploadLogFile(filepath, fromJson.getFid());
					// The local file is removed whether or not the upload returned a response.
					file.delete();
					if (buf == null) {
						log("buf = null");
						return;
					}
					String response = new String(buf, "UTF-8");
					log("json : " + response);
					UploadLogResult result = UploadLogResult.parse(buf);
					if (result == null) {
						log("result= null");
						return;
					}
					// Only status "0" counts as success; any other value skips the call that makes
					// the log viewable.
					if ("0".equals(result.getStatus())) {
						// 调用接口使上传的日志能被查看到
						byte[] infoBuf = sendUploadLogInfo(result.getInfo(), fromJson.getFid());
						if (infoBuf != null) {
							String resInfo = new String(infoBuf, "UTF-8");
							log("json : " + resInfo);
						}
					}
					// Converted to seconds; for example, 1,500 ms gives 1.5.
					float usedTime = ((float) (System.currentTimeMillis() - startTime)) / 1000;
					String logStr = "result=" + result.getStatus() + "#" + result.getInfo() + ";"
							+ "filesize=" + size + "KB;" + "spent time=" + usedTime + "s";
					log(logStr);
				} catch (JSONException e) {
					e.printStackTrace();
					log("JSONException:" + e.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					log("Exception:" + e.getMessage());
				}
			}
		});
		thread.start();
	}

	/**
	 * 上传日志文件
	 * 
	 * @param fileName
	 *            要上传的文件路径
	 * @return 返回服务器的返回信息
	 */
	private byte[] uploadLogFile(final String fileName, String fid) {
		if (Utils.isNullOrEmpty(fileName)) {
			return null;
		}

		String uploadUrl = UrlProvider.getUploadLogUrl();
		log("uploadUrl : " + uploadUrl);
		HttpMultipartRequest request = new HttpMultipartRequest(mContext, uploadUrl);
		File file = new File(fileName);
		List<String[]> files = new ArrayList<String[]>();
		// Besides the file part, the form carries type=feedback.
		files.add(new String[] { "type", "feedback" });

		request.setParams(files,
				new String[] { "file", file.getName(), "multipart/form-data", file.getAbsolutePath() });
		try {
			return request.sendFilePost(HeaderInfoHelper.getHeader(mContext));
		} catch (Exception e) {
			e.printStackTrace();
			log("uploadLogFile exception:" + e.getMessage());
		}
		return null;
	}

	/**
	 * 把日志文件的查看路径发送给服务器
	 * 
	 * @param logPath
	 *            日志的地址
	 * @return 返回服务器的返回信息
	 */
	private byte[] sendUploadLogInfo(String logPath, String fid) {
		if (Utils.isNullOrEmpty(logPath)) {
			return null;
		}

		String logInfoUrl = UrlProvider.getLogInfoUrl();
		HttpMultipartRequest request = new HttpMultipartRequest(mContext, logInfoUrl);
		List<String[]> files = new ArrayList<String[]>();
		files.add(new String[] { "fid", fid });
		files.add(new String[] { "log_path", logPath });
		// A null file part sends only the fid and log_path fields.
		request.setParams(files, null);
		try {
			return request.sendFilePost(HeaderInfoHelper.getHeader(mContext));
		} catch (Exception e) {
			e.printStackTrace();
			log("sendUploadLogInfo exception:" + e.getMessage());
		}
		return null;
	}

	private boolean isWifi() {
		String netType = HeaderInfoHelper.getNetType(mContext);
		// Compared case-insensitively; a null net type counts as not wifi.
		if (netType != null && "wifi".equalsIgnoreCase(netType)) {
			return true;
		}

		return false;
	}

	private boolean isJsonTimeLegal(FbLogJsJson json) {
		if (json == null) {
			return false;
		}
		long st = json.getLogStartTime();
		long et = json.getLogEndTime();
		// Equal start and end times count as illegal, as do zero or negative times.
		if (st > 0 && et > 0 && st < et) {
			return true;
		}
		return false;
	}

	private void log(String logText) {
		LogUtil.i(TAG, logText);
		FbLog.i(logText);
	}

	private static class UploadLogResult {
		/**
		 * 上传状态，0：成功，！=0：失败；
		 */
		private String status;
		/**
		 * 上传后日志的地址
		 */
		private String info;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public static UploadLogResult parse(byte[] buf) {
			// Returns null for a null or empty body, and the caller then stops.
			if (buf == null || buf.length <= 0) {
				return null;
			}
			try {
				String json = new String(buf, "UTF-8");
				JSONObject jsonObject = new JSONObject(json);
				UploadLogResult result = new UploadLogResult();
				// A missing errno, data or url key makes org.json throw JSONException, which is
				// caught below, so parse returns null.
				result.status = jsonObject.getString("errno");
				JSONObject obj = jsonObject.getJSONObject("data");
				if (obj != null) {
					result.info = obj.getString("url");
				}
				return result;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
