/*
 * Carries the parameters for opening a resource detail screen inside one Android Bundle. Typed
 * setters return the wrapper so calls can be chained, and getters supply a fixed default when a
 * key is absent. All state lives in that single Bundle: the Bundle constructor adopts the caller's
 * object and getBundle hands the same object out, so every holder sees every change. Parceling
 * writes only the Bundle and rebuilds the wrapper around the Bundle read back, so all fields
 * travel together, including the StatContext stored as a Serializable.
 */
package com.nearme.themespace.detail.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.util.LogUtil2;

import java.io.Serializable;

public class RequestDetailParamsWrapper implements Parcelable {

    /**
     * Public so code holding only the raw Bundle can read or write the opening scene; the SCENE_
     * strings below are the values expected under it, though the setter stores any string as
     * given.
     */
    public final static String KEY_SCENE_OPEN_DETAIL = "key_scene_open_detail";
    public final static String SCENE_TRIAL_DIALOG_OPEN = "scene_trial_dialog_open";
    public final static String SCENE_PUSH_CLICK = "scene_push_click";
    public final static String SCENE_IMAGE_CLICK = "scene_image_click";
    public final static String SCENE_DEEP_LINK_JUMP = "scene_deep_link_jump";
    public final static String SCENE_H5_DIRECTLY_DOWNLOAD = "scene_h5_directly_download";
    public final static String SCENE_H5_OAP_JUMP = "scene_h5_oap_jump";

    /**
     * Public like the scene key; getAlgorithmRecommendStatCardId reads it and falls back to "-1".
     */
    public final static String KEY_STAT_CARD_ID = "key_stat_card_id";

    private static final String TAG = "RequestDetailParamsWrapper";

    private static final String KEY_TAG_IS_RELATE_ITEM = "key_is_relate_item";
    private static final String KEY_MASTER_ID = "key_master_id";
    private static final String KEY_RESOURCE_NAME = "key_resource_name";
    private static final String KEY_AUTHOR_ID = "key_author_id";

    /**
     * Master id, token, module id, position, type, start and size use the same key strings as
     * RequestRecommendedParamsWrapper, so one Bundle passed to both wrappers yields the same
     * values for those fields.
     */
    private static final String KEY_TOKEN = "key_token";
    private static final String KEY_MODULE_ID = "key_module_id";
    private static final String KEY_POSITION = "key_position";
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_START = "key_start";
    private static final String KEY_SIZE = "key_size";

    private static final String KEY_INDEX = "key_index_in_group";

    private static final String KEY_STAT_CONTEXT = "key_stat_context";

    private static final String KEY_IS_FROM_THIRD_PART = "key_is_from_third_part";
    private static final String KEY_THEME_ZIP_PATH = "key_theme_zip_path";
    private static final String KEY_IS_FROM_ONLINE = "key_is_from_online";
    private static final String KEY_IS_FROM_OAPS = "key_is_from_oaps";

    private static final String KEY_IS_FROM_H5 = "key_from_h5";
    private static final String KEY_IS_FROM_TRIAL_DIALOG = "key_from_trial_dialog";
    private static final String KEY_IS_SYSTEM_RES = "key_is_system_res";

    private static final String KEY_REQUEST_RECOMMENDS_ENABLED = "key_request_recommends_enabled";

    private static final String KEY_IS_LAST_INDEX_IN_CURRENT_GROUP = "key_is_last_index_in_current_group";

    private static final String KEY_IS_LAST_INDEX_IN_PREVIOUS_GROUP = "key_is_last_index_in_previous_group";

    private static final String KEY_IS_NEED_SHOW_SWEEP_NOTICE_MASK = "key_is_need_show_sweep_notice_mask";

    private static final String KEY_IS_JUMP_HOME_ACTIVITY_IF_REQUEST_SERVER_FAILED = "key_is_jump_home_fail_if_request_server_fail";

    private static final String KEY_IS_FROM_ALGORITHM_RECOMMEND="is_from_algorithm_recommend";


    /**
     * The only state: every accessor reads or writes this Bundle, and it is the only thing written
     * to a Parcel.
     */
    private Bundle mBundle;

    public RequestDetailParamsWrapper() {
        mBundle = new Bundle();
    }

    /**
     * Keeps the caller's Bundle itself, not a copy, so values already in it are read directly and
     * later setter calls also change the caller's object.
     */
    public RequestDetailParamsWrapper(@NonNull Bundle bundle) {
        mBundle = bundle;
    }

    public RequestDetailParamsWrapper setIsRelateItem(boolean isRelateItem) {
        mBundle.putBoolean(KEY_TAG_IS_RELATE_ITEM, isRelateItem);
        return this;
    }

    public boolean isRelateItem() {
        return mBundle.getBoolean(KEY_TAG_IS_RELATE_ITEM, false);
    }

    public RequestDetailParamsWrapper setMasterId(long masterId) {
        mBundle.putLong(KEY_MASTER_ID, masterId);
        return this;
    }

    public long getMasterId() {
        // getLong without a default returns 0 when the id was never set, so an unset id reads the
        // same as an explicit 0.
        return mBundle.getLong(KEY_MASTER_ID);
    }

    public RequestDetailParamsWrapper setResourceName(String resourceName) {
        mBundle.putString(KEY_RESOURCE_NAME, resourceName);
        return this;
    }

    public String getResourceName() {
        // The two-argument getString also returns the default when the stored value is null, so
        // setResourceName(null) reads back as "" and this getter never returns null; author id and
        // theme zip path behave the same way.
        return mBundle.getString(KEY_RESOURCE_NAME, "");
    }

    public RequestDetailParamsWrapper setAuthorId(String authorId) {
        mBundle.putString(KEY_AUTHOR_ID, authorId);
        return this;
    }

    public String getAuthorId() {
        return mBundle.getString(KEY_AUTHOR_ID, "");
    }

    public RequestDetailParamsWrapper setToken(String token) {
        mBundle.putString(KEY_TOKEN, token);
        return this;
    }

    public String getToken() {
        // Unlike the resource name, this returns null when no token was set, and so do getModuleId
        // and getSceneOpenDetail, so callers must check for null.
        return mBundle.getString(KEY_TOKEN);
    }

    public RequestDetailParamsWrapper setModuleId(String module_id) {
        mBundle.putString(KEY_MODULE_ID, module_id);
        return this;
    }

    public String getModuleId() {
        return mBundle.getString(KEY_MODULE_ID);
    }

    public RequestDetailParamsWrapper setPosition(int position) {
        mBundle.putInt(KEY_POSITION, position);
        return this;
    }

    public int getPosition() {
        // The int getters return 0 for a missing key, so position, type, start, size and index all
        // read 0 until set.
        return mBundle.getInt(KEY_POSITION);
    }

    public RequestDetailParamsWrapper setType(int type) {
        mBundle.putInt(KEY_TYPE, type);
        return this;
    }

    public int getType() {
        return mBundle.getInt(KEY_TYPE);
    }

    public RequestDetailParamsWrapper setStart(int start) {
        mBundle.putInt(KEY_START, start);
        return this;
    }

    public int getStart() {
        return mBundle.getInt(KEY_START);
    }

    public RequestDetailParamsWrapper setSize(int size) {
        mBundle.putInt(KEY_SIZE, size);
        return this;
    }

    public int getSize() {
        return mBundle.getInt(KEY_SIZE);
    }

    public RequestDetailParamsWrapper setIndex(int index) {
        mBundle.putInt(KEY_INDEX, index);
        return this;
    }

    public int getIndex() {
        return mBundle.getInt(KEY_INDEX);
    }

    public RequestDetailParamsWrapper setStatContext(StatContext statContext) {
        mBundle.putSerializable(KEY_STAT_CONTEXT, statContext);
        return this;
    }

    public StatContext getStatContext() {
        // getSerializable returns whatever object sits under the key, so the instanceof check
        // guards against a missing value or one of another type.
        Serializable serializable = mBundle.getSerializable(KEY_STAT_CONTEXT);
        if (serializable instanceof StatContext) {
            return (StatContext) serializable;
        }
        // Falls back to a fresh StatContext so callers never get null; it is not put back into the
        // Bundle, so changes made to it are lost and each call creates a new one.
        LogUtil2.logWarning(TAG, " fail to getStatContext, then return new instance");
        return new StatContext();
    }

    public RequestDetailParamsWrapper setIsFromThirdPart(boolean isFromThirdPart) {
        mBundle.putBoolean(KEY_IS_FROM_THIRD_PART, isFromThirdPart);
        return this;
    }

    public boolean getIsFromThirdPart() {
        return mBundle.getBoolean(KEY_IS_FROM_THIRD_PART, false);
    }

    public RequestDetailParamsWrapper setThemeZipPath(String themeZipPath) {
        mBundle.putString(KEY_THEME_ZIP_PATH, themeZipPath);
        return this;
    }

    public String getThemeZipPath() {
        return mBundle.getString(KEY_THEME_ZIP_PATH, "");
    }

    public RequestDetailParamsWrapper setIsFromOnline(boolean isFromOnline) {
        mBundle.putBoolean(KEY_IS_FROM_ONLINE, isFromOnline);
        return this;
    }

    public boolean getIsFromOnline() {
        // Defaults to true, unlike most flags here: a wrapper that never calls
        // setIsFromOnline(false) is treated as online.
        return mBundle.getBoolean(KEY_IS_FROM_ONLINE, true);
    }

    public RequestDetailParamsWrapper setIsFromOAPS(boolean isFromOAPS) {
        mBundle.putBoolean(KEY_IS_FROM_OAPS, isFromOAPS);
        return this;
    }

    public boolean getIsFromOAPS() {
        // Also defaults to true when the flag was never set.
        return mBundle.getBoolean(KEY_IS_FROM_OAPS, true);
    }

    public RequestDetailParamsWrapper setSceneOpenDetail(String scene) {
        mBundle.putString(KEY_SCENE_OPEN_DETAIL, scene);
        return this;
    }

    public String getSceneOpenDetail() {
        return mBundle.getString(KEY_SCENE_OPEN_DETAIL);
    }

    public RequestDetailParamsWrapper setIsFromH5(boolean isFromH5) {
        mBundle.putBoolean(KEY_IS_FROM_H5, isFromH5);
        return this;
    }

    public boolean getIsFromH5() {
        return mBundle.getBoolean(KEY_IS_FROM_H5, false);
    }

    public RequestDetailParamsWrapper setIsFromTrialDialog(boolean isFromTrialDialog) {
        mBundle.putBoolean(KEY_IS_FROM_TRIAL_DIALOG, isFromTrialDialog);
        return this;
    }

    public boolean getIsFromTrialDialog() {
        return mBundle.getBoolean(KEY_IS_FROM_TRIAL_DIALOG, false);
    }

    public RequestDetailParamsWrapper setIsSystemRes(boolean isSystemRes) {
        mBundle.putBoolean(KEY_IS_SYSTEM_RES, isSystemRes);
        return this;
    }

    public boolean getIsSystemRes() {
        return mBundle.getBoolean(KEY_IS_SYSTEM_RES, false);
    }

    public RequestDetailParamsWrapper setRequestRecommendsEnabled(boolean requestRecommendsEnabled) {
        mBundle.putBoolean(KEY_REQUEST_RECOMMENDS_ENABLED, requestRecommendsEnabled);
        return this;
    }

    public boolean isRequestRecommendsEnabled() {
        // Defaults to true, so recommendations are requested unless
        // setRequestRecommendsEnabled(false) was called.
        return mBundle.getBoolean(KEY_REQUEST_RECOMMENDS_ENABLED, true);
    }

    public RequestDetailParamsWrapper setIsLastIndexInCurrentGroup(boolean isLastIndexInCurrentGroup) {
        mBundle.putBoolean(KEY_IS_LAST_INDEX_IN_CURRENT_GROUP, isLastIndexInCurrentGroup);
        return this;
    }

    public boolean isLastIndexInCurrentGroup() {
        return mBundle.getBoolean(KEY_IS_LAST_INDEX_IN_CURRENT_GROUP, false);
    }

    public RequestDetailParamsWrapper setIsLastIndexInPreviousGroup(boolean isLastIndexInPreviousGroup) {
        mBundle.putBoolean(KEY_IS_LAST_INDEX_IN_PREVIOUS_GROUP, isLastIndexInPreviousGroup);
        return this;
    }

    public boolean isLastIndexInPreviousGroup() {
        return mBundle.getBoolean(KEY_IS_LAST_INDEX_IN_PREVIOUS_GROUP, false);
    }

    public RequestDetailParamsWrapper setIsNeedShowSweepNoticeMask(boolean isNeedShowSweepNoticeMask) {
        mBundle.putBoolean(KEY_IS_NEED_SHOW_SWEEP_NOTICE_MASK, isNeedShowSweepNoticeMask);
        return this;
    }

    public boolean getIsNeedShowSweepNoticeMask() {
        return mBundle.getBoolean(KEY_IS_NEED_SHOW_SWEEP_NOTICE_MASK, false);
    }

    public RequestDetailParamsWrapper setIsJumpHomeIfRequestServerFailed(boolean isJumpHome) {
        mBundle.putBoolean(KEY_IS_JUMP_HOME_ACTIVITY_IF_REQUEST_SERVER_FAILED, isJumpHome);
        return this;
    }

    public boolean getIsJumpHomeIfRequestServerFailed() {
        return mBundle.getBoolean(KEY_IS_JUMP_HOME_ACTIVITY_IF_REQUEST_SERVER_FAILED, false);
    }

    public RequestDetailParamsWrapper setAlgorithmRecommendStatCardId(String statCardId) {
        mBundle.putString(KEY_STAT_CARD_ID, statCardId);
        return this;
    }

    public String getAlgorithmRecommendStatCardId() {
        // Yields "-1" both when the key is absent and when null was stored, so this never returns
        // null.
        return mBundle.getString(KEY_STAT_CARD_ID, "-1");
    }

    public RequestDetailParamsWrapper setIsFromAlgorithmRecommend(boolean isFromAlgorithmRecommend) {
        mBundle.putBoolean(KEY_IS_FROM_ALGORITHM_RECOMMEND, isFromAlgorithmRecommend);
        return this;
    }

    public boolean getIsFromAlgorithmRecommend() {
        return mBundle.getBoolean(KEY_IS_FROM_ALGORITHM_RECOMMEND, false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the Bundle; the private Parcel constructor reads exactly one Bundle back, so
        // the two must stay in step.
        dest.writeBundle(mBundle);
    }

    public static final Creator<RequestDetailParamsWrapper> CREATOR = new Creator<RequestDetailParamsWrapper>() {
        @Override
        public RequestDetailParamsWrapper createFromParcel(Parcel source) {
            // Delegates to the private Parcel constructor, which restores the Bundle written by
            // writeToParcel.
            return new RequestDetailParamsWrapper(source);
        }

        @Override
        public RequestDetailParamsWrapper[] newArray(int size) {
            return new RequestDetailParamsWrapper[size];
        }
    };

    private RequestDetailParamsWrapper(Parcel in) {
        // Uses this class's loader so the Bundle can resolve its Serializable contents, such as
        // StatContext, when they are later unpacked.
        mBundle = in.readBundle(getClass().getClassLoader());
    }

    public Bundle getBundle() {
        // Returns the live Bundle rather than a copy, so edits made through it change this
        // wrapper's values.
        return mBundle;
    }
}
