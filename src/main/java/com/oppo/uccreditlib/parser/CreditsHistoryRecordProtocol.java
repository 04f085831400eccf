/*
 * Requests one page of the credits history and turns the reply into month groups of entries ready
 * for display. CreditsRecordParam.buildParam signs the token, package, timestamp, request time and
 * index, and toJson adds firstFlag to build the request string. CreditsRecordResult.fromJson only
 * parses the reply into a private RecordServerData; formatData must run after it to copy the
 * paging values into the public fields, decide hasMore and autoLoadNext, and fill the date and
 * time strings. Until formatData gets past its checks, recordData stays null and the paging fields
 * keep their defaults.
 */
package com.oppo.uccreditlib.parser;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.uccreditlib.R;
import com.oppo.uccreditlib.helper.LogUtil;
import com.oppo.uccreditlib.helper.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditsHistoryRecordProtocol {
    /**
     * Raw values of the reply's data object; formatData copies these into CreditsRecordResult's
     * public fields.
     */
    private static final class RecordServerData {
        private int nextIndex;
        private long nextLoadTime;
        private long createTime;
        private long lastModifyTime;
        private int loadSize;
        /**
         * Server clock at reply time; formatData counts the one-year history window back from it,
         * not from the device clock.
         */
        private long currentTime;

        private List<RecordGroupEntity> groups;
    }

    /**
     * One month of history: the server's add and subtract totals, a date in milliseconds, and its
     * entries in reply order.
     */
    public static class RecordGroupEntity {
        public int addTotal;
        public int subTotal;
        public long date;
        public String formatDate;
        public List<RecordChildEntity> list;
    }

    public static class RecordChildEntity {
        public long timestamp;
        public String formatTime;// 月日+时分
        public String description;
        public int amount;
        /**
         * Kept private and read only through isAdd.
         */
        private String type;

        /**
         * Case-insensitive match on "add"; a missing type gives false, the same as any other
         * value.
         */
        public boolean isAdd() {
            return "add".equalsIgnoreCase(this.type);
        }
    }

    public static class CreditsRecordParam {
        public String appPackage;
        public String token;
        private String sign;
        public long timestamp;
        public long requestTime;
        public int index;
        public int firstFlag;

        public static CreditsRecordParam buildParam(Context context, String token, long requestTime, int index,
                boolean firstFlag) {
            CreditsRecordParam param = new CreditsRecordParam();
            param.appPackage = context.getPackageName();
            param.timestamp = System.currentTimeMillis();
            param.token = token;
            param.requestTime = requestTime;
            param.index = index;
            param.firstFlag = firstFlag ? 1 : 0;// 与服务器对应，true为1,false为0

            LogUtil.i("param requestTime  = " + Utilities.getFormatTime(param.requestTime));

            // The signed string is token&appPackage&timestamp&requestTime&index followed directly
            // by "/creditsRecord"; for token "t", package "p", timestamp 1000, requestTime 500 and
            // index 2 it is "t&p&1000&500&2/creditsRecord". firstFlag is sent but not signed.
            StringBuilder sb = new StringBuilder(128);

            sb.append(param.token).append("&");
            sb.append(param.appPackage).append("&");
            sb.append(param.timestamp).append("&");
            sb.append(param.requestTime).append("&");
            sb.append(param.index).append("/creditsRecord");

            param.sign = Utilities.getMD5(sb.toString().getBytes());
            return param;
        }

        /**
         * Null values are dropped by put, and a null param raises a NullPointerException that the
         * second catch turns into a null return.
         */
        public static String toJson(CreditsRecordParam param) {
            JSONObject object = new JSONObject();
            try {
                object.put("token", param.token);
                object.put("appPackage", param.appPackage);
                object.put("timestamp", param.timestamp);
                object.put("sign", param.sign);
                object.put("index", param.index);
                object.put("requestTime", param.requestTime);
                object.put("firstFlag", param.firstFlag);

                LogUtil.i("CreditsRecordParam appPackage = " + param.appPackage + ", index = " + param.index
                        + ", requestTime = " + param.requestTime + ", firstFlag = " + param.firstFlag);
                return object.toString();
            } catch (JSONException e) {
                LogUtil.e("catch exception = " + e.getMessage());
            } catch (Exception e) {
                LogUtil.e("catch exception = " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * fromJson sets only result, resultMsg and data; the remaining public fields stay at 0, false
     * or null until formatData fills them.
     */
    public static class CreditsRecordResult {
        public int result;
        public String resultMsg;

        protected RecordServerData data;

        public List<RecordGroupEntity> recordData;

        public int nextIndex;
        public long nextRequestTime;
        private long lastModifyTime;
        private long createTime;

        public boolean isFirstLoad;
        public boolean hasMore;
        public boolean autoLoadNext;

        /**
         * Returns null at once for a null or empty string, and for any JSONException, such as a
         * wrongly typed value, which drops the whole page. Missing keys leave their fields at 0 or
         * null.
         */
        public static CreditsRecordResult fromJson(String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                JSONObject object = new JSONObject(json);
                CreditsRecordResult result = new CreditsRecordResult();

                if (!object.isNull("result") && object.get("result") != JSONObject.NULL) {
                    result.setResult(object.getInt("result"));
                }
                if (!object.isNull("resultMsg") && object.get("resultMsg") != JSONObject.NULL) {
                    result.setResultMsg(object.getString("resultMsg"));
                }
                if (!object.isNull("data") && object.get("data") != JSONObject.NULL) {
                    JSONObject dataObject = object.getJSONObject("data");
                    RecordServerData serverData = new RecordServerData();

                    // Each paging value is optional; an absent one stays 0, which in formatData
                    // means no next page when nextLoadTime is 0 and no automatic load when
                    // loadSize is 0.
                    if (!dataObject.isNull("createTime") && dataObject.get("createTime") != JSONObject.NULL) {
                        serverData.createTime = dataObject.getLong("createTime");
                    }
                    if (!dataObject.isNull("lastModifyTime") && dataObject.get("lastModifyTime") != JSONObject.NULL) {
                        serverData.lastModifyTime = dataObject.getLong("lastModifyTime");
                    }
                    if (!dataObject.isNull("nextIndex") && dataObject.get("nextIndex") != JSONObject.NULL) {
                        serverData.nextIndex = dataObject.getInt("nextIndex");
                    }
                    if (!dataObject.isNull("nextLoadTime") && dataObject.get("nextLoadTime") != JSONObject.NULL) {
                        serverData.nextLoadTime = dataObject.getLong("nextLoadTime");
                    }
                    if (!dataObject.isNull("loadSize") && dataObject.get("loadSize") != JSONObject.NULL) {
                        serverData.loadSize = dataObject.getInt("loadSize");
                    }
                    if (!dataObject.isNull("currentTime") && dataObject.get("currentTime") != JSONObject.NULL) {
                        serverData.currentTime = dataObject.getLong("currentTime");
                    }

                    // groups, and each group's list, are set to null rather than to empty lists
                    // when the key is absent; an empty JSON array gives an empty list.
                    if (!dataObject.isNull("groups") && dataObject.get("groups") != JSONObject.NULL) {
                        JSONArray array = dataObject.getJSONArray("groups");
                        List<RecordGroupEntity> groups = new ArrayList<RecordGroupEntity>();

                        for (int i = 0; i < array.length(); i++) {
                            // The element is cast to JSONObject; a non-object element makes the
                            // cast throw ClassCastException, which the JSONException catch below
                            // does not handle, so it reaches the caller.
                            JSONObject object2 = (JSONObject) array.get(i);
                            RecordGroupEntity entity = new RecordGroupEntity();
                            if (!object2.isNull("addTotal") && object2.get("addTotal") != JSONObject.NULL) {
                                entity.addTotal = object2.getInt("addTotal");
                            }
                            if (!object2.isNull("subTotal") && object2.get("subTotal") != JSONObject.NULL) {
                                entity.subTotal = object2.getInt("subTotal");
                            }
                            if (!object2.isNull("date") && object2.get("date") != JSONObject.NULL) {
                                entity.date = object2.getLong("date");
                            }
                            if (!object2.isNull("formatDate") && object2.get("formatDate") != JSONObject.NULL) {
                                entity.formatDate = object2.getString("formatDate");
                            }

                            if (!object2.isNull("list") && object2.get("list") != JSONObject.NULL) {
                                JSONArray subarray = object2.getJSONArray("list");
                                List<RecordChildEntity> children = new ArrayList<RecordChildEntity>();

                                for (int j = 0; j < subarray.length(); j++) {
                                    JSONObject subobject = (JSONObject) subarray.get(j);
                                    RecordChildEntity chiEntity = new RecordChildEntity();
                                    if (!subobject.isNull("timestamp") && subobject.get("timestamp") != JSONObject.NULL) {
                                        chiEntity.timestamp = subobject.getLong("timestamp");
                                    }
                                    if (!subobject.isNull("formatTime") && subobject.get("formatTime") != JSONObject.NULL) {
                                        chiEntity.formatTime = subobject.getString("formatTime");
                                    }
                                    if (!subobject.isNull("description") && subobject.get("description") != JSONObject.NULL) {
                                        chiEntity.description = subobject.getString("description");
                                    }
                                    if (!subobject.isNull("amount") && subobject.get("amount") != JSONObject.NULL) {
                                        chiEntity.amount = subobject.getInt("amount");
                                    }
                                    if (!subobject.isNull("type") && subobject.get("type") != JSONObject.NULL) {
                                        chiEntity.type = subobject.getString("type");
                                    }
                                    children.add(chiEntity);
                                }

                                entity.list = children;
                            }else{
                                entity.list = null;
                            }
                            groups.add(entity);
                        }

                        serverData.groups = groups;
                    }else{
                        serverData.groups = null;
                    }
                    result.data = serverData;
                } else {
                    result.data = null;
                }
                return result;
            } catch (JSONException e) {
                LogUtil.e("catch exception = " + e.getMessage());
            }
            return null;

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
         * Runs only for result codes 10000 and 10203; any other code or a null result leaves
         * everything untouched. isFirstLoad is set before the data checks, so it is set even when
         * there is no data or no group and the method returns early with recordData still null.
         */
        public static void formatData(CreditsRecordResult result, Context context, int firstFlag) {
            if (result == null
                    || (result.getResult() != 10000 && result.getResult() != 10203)) {
                return;
            }
            result.isFirstLoad = firstFlag == 1;

            if (result.data == null) {
                return;
            }

            List<RecordGroupEntity> groups = result.data.groups;
            if (Utilities.isNullOrEmpty(groups)) {
                return;
            }
            // endTime is the server's currentTime moved back one calendar year in the device's
            // default time zone. If createTime is later than that, endTime becomes createTime; for
            // example, createTime three months before currentTime gives endTime equal to
            // createTime, so paging stops at creation rather than a year back.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(result.data.currentTime);
            cal.add(Calendar.YEAR, -1);
            long endTime = cal.getTimeInMillis();
            LogUtil.i("endTime time = " + Utilities.getFormatTime(endTime));
            
            if (endTime <= result.data.createTime) {
                endTime = result.data.createTime;
            }

            result.nextIndex = result.data.nextIndex;
            result.nextRequestTime = result.data.nextLoadTime;
            // More pages exist only under code 10000, so a 10203 page never has more; nextLoadTime
            // must also be positive and no earlier than endTime. For example, a missing
            // nextLoadTime of 0 gives false, while one equal to endTime still gives true.
            result.hasMore = (result.getResult() == 10000 && result.nextRequestTime > 0 && result.nextRequestTime >= endTime);
            
            result.createTime = result.data.createTime;
            result.lastModifyTime = result.data.lastModifyTime;
            
            LogUtil.i("create time = " + Utilities.getFormatTime(result.createTime));
            LogUtil.i("lastModifyTime = " + Utilities.getFormatTime(result.lastModifyTime));

            // Counts the entries on this page across all groups, to compare with loadSize below.
            int limitedSize = 0;
            for (RecordGroupEntity group : groups) {
                // A fresh Calendar per group reads the month in the default time zone;
                // Calendar.MONTH is 0-based, so March gives 2 and the +1 makes it 3. The month
                // number followed by the localized month string replaces whatever formatDate the
                // server sent.
                cal = Calendar.getInstance();
                cal.setTimeInMillis(group.date);
                int month = cal.get(Calendar.MONTH) + 1;
                group.formatDate = month
                        + context.getResources().getString(R.string.user_color_month);

                List<RecordChildEntity> children = group.list;
                // A group with no entries keeps its new formatDate and stays in recordData, but
                // adds nothing to the count.
                if (Utilities.isNullOrEmpty(children)) {
                    continue;
                }
                limitedSize += children.size();
                for (RecordChildEntity entity : children) {
                    // Replaces the server's formatTime with a local format of the entry's
                    // timestamp.
                    entity.formatTime = Utilities.getFormatTime(entity.timestamp);
                }
            }

            // Asks for the next page automatically when more exist but this page came back short:
            // with loadSize 20, 12 entries and hasMore true it is true, while with 20 entries it
            // is false. A loadSize of 0 can never be exceeded, so it gives false.
            result.autoLoadNext = (result.hasMore && (Utilities.isNullOrEmpty(groups) || limitedSize < result.data.loadSize)) ? true
                    : false;
            // recordData is set only here at the end, so every early return above leaves it null.
            result.recordData = groups;
            return;
        }
    }
}
