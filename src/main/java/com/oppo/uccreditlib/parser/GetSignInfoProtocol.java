/*
 * Builds the signed JSON request for fetching sign-in info, and turns the server's JSON reply into
 * typed objects. GetSignInfoParam reads package name, client id, model and token from a Context
 * when it is built, stamps the time and derives the sign from these; its toJson then writes all
 * six fields. GetSignInfoResult.fromJson fills a result that holds a SignInfoResultData, together
 * with its RuleEntity list and its date list. Its toJson writes only that data part back out. The
 * request and reply sides share no state.
 */
package com.oppo.uccreditlib.parser;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.uccreditlib.helper.Utilities;
import com.oppo.uccreditlib.helper.ClientIdUtils;
import com.oppo.uccreditlib.helper.LogUtil;
import com.oppo.uccreditlib.helper.SystemInfoHelper;
import com.oppo.uccreditlib.http.UrlHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSignInfoProtocol {
	public static class GetSignInfoParam {
		private String appPackage;
		private String imei;
		private String model;
		private String sign;
		private String token;
		/**
		 * The sign is computed from this value, so toJson sends the same timestamp that went into
		 * the sign.
		 */
		private long timestamp;

		/**
		 * Returns null if a put throws. org.json drops a key whose value is null, so a param built
		 * with a null Context, where only timestamp is set, yields just the timestamp key.
		 */
		public static String toJson(GetSignInfoParam paramInfo) {
			JSONObject object = new JSONObject();
			String jsonStr = null;
			try {
				object.put("appPackage", paramInfo.appPackage);
				object.put("imei", paramInfo.imei);
				object.put("model", paramInfo.model);
				object.put("sign", paramInfo.sign);
				object.put("token", paramInfo.token);
				object.put("timestamp", paramInfo.timestamp);
				LogUtil.i("GetSignInfoParam appPackage = " + paramInfo.appPackage
						+ ", timestamp = " + paramInfo.timestamp);
				jsonStr = object.toString();
			} catch (JSONException e) {
				LogUtil.e("catch exception = " + e.getMessage());
			}
			return jsonStr;
		}

		public long mCurTime;
		public String mUserName;

		/**
		 * The timestamp is taken before the null check, so it is always set. With a null Context
		 * every other field stays null and no sign is computed. A null token is stored as null but
		 * is still signed.
		 */
		public GetSignInfoParam(Context context, String token) {
			this.timestamp = System.currentTimeMillis();
			if (context != null) {
				this.appPackage = context.getPackageName();
				this.imei = ClientIdUtils.getClientId(context);
				this.model = SystemInfoHelper.getModel();
				this.token = token;
				// Must run after the fields above are set, since the sign reads token, appPackage
				// and timestamp.
				UpdateSign();
			}
		}

		/**
		 * Joins token and package with '&' and then appends the timestamp combined by + with the
		 * getServerInterface(90000000) result. The string's bytes, in the platform default
		 * charset, go to Utilities.getMD5. For token "abc" and package "com.x" the text starts
		 * "abc&com.x&". A null token becomes the literal text "null&" through string
		 * concatenation.
		 */
		private void UpdateSign() {
			StringBuilder sb = new StringBuilder();
			sb.append(this.token + "&");
			sb.append(this.appPackage + "&");
			sb.append(this.timestamp + UrlHelper
					.getServerInterface(90000000));
			this.sign = Utilities.getMD5(sb.toString().getBytes());
		}
	}

	public static class GetSignInfoResult {
		private SignInfoResultData data;
		private int result;
		private String resultMsg;

		public SignInfoResultData getData() {
			return data;
		}

		public void setData(SignInfoResultData data) {
			this.data = data;
		}

		public int getResult() {
			return result;
		}

		public void setResult(int result) {
			this.result = result;
		}

		public String getResultMsg() {
			return resultMsg;
		}

		public void setResultMsg(String resultMsg) {
			this.resultMsg = resultMsg;
		}

		/**
		 * Returns null for null or empty input and for any JSONException, such as malformed text
		 * or a value of the wrong type like "result":"abc". A missing or JSON-null key leaves the
		 * matching field at its default of 0 or null. When "data" is absent, the result keeps
		 * result and resultMsg and has null data.
		 */
		public static GetSignInfoResult fromJson(String json) {
			if (TextUtils.isEmpty(json))
				return null;
			GetSignInfoResult response = null;
			try {
				JSONObject jobject = new JSONObject(json);
				response = new GetSignInfoResult();
				if ((!jobject.isNull("result"))
						&& (jobject.get("result") != JSONObject.NULL))
					response.setResult(jobject.getInt("result"));
				if ((!jobject.isNull("resultMsg"))
						&& (jobject.get("resultMsg") != JSONObject.NULL))
					response.setResultMsg(jobject.getString("resultMsg"));
				if ((!jobject.isNull("data"))
						&& (jobject.get("data") != JSONObject.NULL)) {
					// The cast assumes "data" holds a JSON object.
					JSONObject dataobject = (JSONObject) jobject.get("data");
					SignInfoResultData resultDataObject = new SignInfoResultData();
					if ((!dataobject.isNull("continuousTimes"))
							&& (dataobject.get("continuousTimes") != JSONObject.NULL))
						resultDataObject.setContinuousTimes(dataobject
								.getInt("continuousTimes"));

					if ((!dataobject.isNull("nextRoundCredit"))
							&& (dataobject.get("nextRoundCredit") != JSONObject.NULL))
						resultDataObject.setNextRoundCredit(dataobject
								.getInt("nextRoundCredit"));

					if ((!dataobject.isNull("todayStatus"))
							&& (dataobject.get("todayStatus") != JSONObject.NULL))
						resultDataObject.setTodayStatus(dataobject
								.getInt("todayStatus"));

					if ((!dataobject.isNull("currentTime"))
							&& (dataobject.get("currentTime") != JSONObject.NULL)) {
						resultDataObject.setCurrentTime(dataobject
								.getLong("currentTime"));
					}

					if ((!dataobject.isNull("amount"))
							&& (dataobject.get("amount") != JSONObject.NULL)) {
						// amount has no setter, so the field is assigned directly. Nested classes
						// share private access within GetSignInfoProtocol, which allows this.
						resultDataObject.amount = dataobject
								.getLong("amount");
					}

					if ((!dataobject.isNull("ruleList"))
							&& (dataobject.get("ruleList") != JSONObject.NULL)) {
						JSONArray rulearrayobj = dataobject
								.getJSONArray("ruleList");
						// Each array element becomes one RuleEntity in array order, including
						// elements that carry none of the keys.
						List<RuleEntity> ruleEntities = new ArrayList<RuleEntity>();
						for (int j = 0; j < rulearrayobj.length(); j++) {
							JSONObject jruleobj = (JSONObject) rulearrayobj
									.get(j);
							RuleEntity entity = new RuleEntity();
							if ((!jruleobj.isNull("credit"))
									&& (jruleobj.get("credit") != JSONObject.NULL))
								entity.setCredit(jruleobj.getString("credit"));
							if ((!jruleobj.isNull("date"))
									&& (jruleobj.get("date") != JSONObject.NULL))
								entity.setDate(jruleobj.getString("date"));
							if ((!jruleobj.isNull("credits"))
									&& (jruleobj.get("credits") != JSONObject.NULL))
								entity.setCredits(jruleobj.getInt("credits"));
							if ((!jruleobj.isNull("endDay"))
									&& (jruleobj.get("endDay") != JSONObject.NULL))
								entity.setEndDay(jruleobj.getInt("endDay"));
							if ((!jruleobj.isNull("startDay"))
									&& (jruleobj.get("startDay") != JSONObject.NULL))
								entity.setStartDay(jruleobj.getInt("startDay"));
							if ((!jruleobj.isNull("status"))
									&& (jruleobj.get("status") != JSONObject.NULL)) {
								entity.setStatus(jruleobj.getInt("status"));
							}
							ruleEntities.add(entity);
						}
						resultDataObject.setRuleEntities(ruleEntities);
					}

					if ((!dataobject.isNull("continuousDate"))
							&& (dataobject.get("continuousDate") != JSONObject.NULL)) {
						JSONArray dateArr = dataobject
								.getJSONArray("continuousDate");
						// Each element is read with getLong. One that can't be read as a long
						// throws JSONException, and the whole parse then returns null.
						List<Long> dateArrayEntity = new ArrayList<Long>();
						for (int m = 0; m < dateArr.length(); m++) {
							dateArrayEntity.add(dateArr.getLong(m));
						}
						resultDataObject.setContinuousDate(dateArrayEntity);
					}
					response.setData(resultDataObject);
				} else {
					response.setData(null);
				}
			} catch (JSONException e) {
				LogUtil.e("catch exception = " + e.getMessage());
				LogUtil.i(json);
				response = null;
			}
			return response;
		}

		/**
		 * Writes only a "data" key, leaving result and resultMsg out of the object. Null data
		 * still yields {"data":{}}, which fromJson would read back as a data object with all
		 * fields zero or null, not as null data. Returns the empty string if a put throws.
		 */
		public static String toJson(GetSignInfoResult userSignResult) {
			JSONObject resultjsonObject = new JSONObject();
			String jsonStr = "";
			try {
				StringBuilder sb = new StringBuilder();
				sb.append("result = " + userSignResult.result);
				sb.append(", resultMsg = " + userSignResult.resultMsg);
				SignInfoResultData resultData = userSignResult.data;
				JSONObject dataObject = new JSONObject();
				if (resultData != null) {
					dataObject.put("continuousTimes",
							resultData.continuousTimes);
					dataObject.put("nextRoundCredit",
							resultData.nextRoundCredit);
					dataObject.put("todayStatus", resultData.todayStatus);
					dataObject.put("currentTime", resultData.currentTime);
					dataObject.put("amount", resultData.amount);
					// ruleList and continuousDate are left out when they are null or empty, so
					// after a round trip through fromJson an empty list comes back as null.
					if ((resultData.ruleList != null)
							&& (resultData.ruleList.size() > 0)) {
						JSONArray jsonArray = new JSONArray();
						for (int j = 0; j < resultData.ruleList.size(); j++) {
							RuleEntity entity = (GetSignInfoProtocol.RuleEntity) resultData.ruleList
									.get(j);
							JSONObject entityObj = new JSONObject();
							// A null credit or date removes the key rather than writing JSON null.
							entityObj.put("credit", entity.credit);
							entityObj.put("date", entity.date);
							entityObj.put("credits", entity.credits);
							entityObj.put("endDay", entity.endDay);
							entityObj.put("startDay", entity.startDay);
							entityObj.put("status", entity.status);
							jsonArray.put(entityObj);
						}
						dataObject.put("ruleList", jsonArray);
					}
					if ((resultData.continuousDate != null)
							&& (resultData.continuousDate.size() > 0)) {
						JSONArray jsonArray = new JSONArray();
						for (int i = 0; i < resultData.continuousDate.size(); i++) {
							jsonArray.put(resultData.continuousDate.get(i));
						}
						dataObject.put("continuousDate", jsonArray);
					}
				}
				resultjsonObject.put("data", dataObject);
				jsonStr = resultjsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonStr;
		}
	}

	/**
	 * One entry of the rule list. credit and date are kept as strings and the day and count fields
	 * as ints, matching how fromJson reads them.
	 */
	public static class RuleEntity {
		private String credit;
		private String date;
		private int status;
		private int startDay;
		private int endDay;
		private int credits;

		public String getCredit() {
			return this.credit;
		}

		public void setCredit(String s) {
			this.credit = s;
		}

		public String getDate() {
			return this.date;
		}

		public void setDate(String s) {
			this.date = s;
		}

		public int getStatus() {
			return this.status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getStartDay() {
			return this.startDay;
		}

		public void setStartDay(int startDay) {
			this.startDay = startDay;
		}

		public int getEndDay() {
			return this.endDay;
		}

		public void setEndDay(int endDay) {
			this.endDay = endDay;
		}

		public int getCredits() {
			return this.credits;
		}

		public void setCredits(int credits) {
			this.credits = credits;
		}
	}

	/**
	 * The payload of a sign-in info reply. currentTime and amount are longs and the rest are ints;
	 * both lists stay null until they are set.
	 */
	public static class SignInfoResultData {
		private long amount;
		private List<RuleEntity> ruleList;
		private int continuousTimes;
		private int nextRoundCredit;
		private int todayStatus;
		private long currentTime;
		private List<Long> continuousDate;

		public List<RuleEntity> getRuleEntities() {
			return this.ruleList;
		}

		public void setRuleEntities(List<RuleEntity> ruleEntities) {
			this.ruleList = ruleEntities;
		}

		public int getNextRoundCredit() {
			return this.nextRoundCredit;
		}

		public void setNextRoundCredit(int nextRoundCredit) {
			this.nextRoundCredit = nextRoundCredit;
		}

		public int getContinuousTimes() {
			return this.continuousTimes;
		}

		public void setContinuousTimes(int continuousTimes) {
			this.continuousTimes = continuousTimes;
		}

		public int getTodayStatus() {
			return this.todayStatus;
		}

		public void setTodayStatus(int todayStatus) {
			this.todayStatus = todayStatus;
		}

		public List<Long> getContinuousDate() {
			return this.continuousDate;
		}

		public void setContinuousDate(List<Long> continuousDate) {
			this.continuousDate = continuousDate;
		}

		public long getCurrentTime() {
			return this.currentTime;
		}

		public void setCurrentTime(long currentTime) {
			this.currentTime = currentTime;
		}
		
		/**
		 * The only getter without a setter; within this file, only fromJson assigns amount.
		 */
		public long getAmount() {
			return amount;
		}
	}
}
