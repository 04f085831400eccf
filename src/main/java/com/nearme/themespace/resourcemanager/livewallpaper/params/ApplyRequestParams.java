/*
 * Typed, chained accessors over the inherited Bundle for apply options: area flags, caller, checks
 * of engine state, lock screen and lock pictorial, default lock screen, the authorize dialog and
 * NFC origin. Each setter returns this so calls can be chained, and each getter returns a fixed
 * default when its key was never set.
 */
package com.nearme.themespace.resourcemanager.livewallpaper.params;

public final class ApplyRequestParams extends BaseRequestParams {

    /**
     * 设置应用区域的标识
     */
    public final ApplyRequestParams setApplyAreaFlags(int applyAreaFlags) {
        bundle.putInt("key_apply_area_flags", applyAreaFlags);
        return this;
    }

    /**
     * 获取应用区域的标识
     */
    public final int getApplyAreaFlags() {
        // An unset value defaults to 15, binary 1111, with the four lowest flag bits set.
        return bundle.getInt("key_apply_area_flags", 15);
    }

    public final ApplyRequestParams setCallFrom(int callFrom) {
        bundle.putInt("key_call_from", callFrom);
        return this;
    }

    public final int getCallFrom() {
        // -1 means the caller was never set.
        return bundle.getInt("key_call_from", -1);
    }

    /**
     * 是否需要检查引擎状态
     */
    public final ApplyRequestParams setNeedCheckEngineState(boolean value) {
        // This class has no getter for key_need_check_engine_state.
        bundle.putBoolean("key_need_check_engine_state", value);
        return this;
    }

    /**
     * 是否需要检查锁屏设置
     */
    public final ApplyRequestParams setNeedCheckLockState(boolean needCheck) {
        bundle.putBoolean("key_need_check_lock_state", needCheck);
        return this;
    }

    /**
     * 是否需要检查锁屏设置
     */
    public final boolean isNeedCheckLockState() {
        return bundle.getBoolean("key_need_check_lock_state", false);
    }

    /**
     * 是否需要检查锁屏画报
     */
    public final ApplyRequestParams setNeedCheckLockPictorial(boolean needCheck) {
        bundle.putBoolean("key_need_check_lock_pictorial", needCheck);
        return this;
    }

    /**
     * 是否需要检查锁屏画报
     */
    public final boolean isNeedCheckLockPictorial() {
        return bundle.getBoolean("key_need_check_lock_pictorial", false);
    }
    /**
     * 设置是否使用默认锁屏样式，未设置时默认为false
     */
    public final ApplyRequestParams setUseDefaultLockScreen(boolean needUseDefault) {
        bundle.putBoolean("key_use_default_lock_screen", needUseDefault);
        return this;
    }

    /**
     * 是否使用默认锁屏样式
     */
    public final boolean isUseDefaultLockScreen() {
        return bundle.getBoolean("key_use_default_lock_screen", false);
    }

    /**
     * No setter for key_is_from_service exists here, so this is false unless the key is written
     * elsewhere.
     */
    public final boolean isFromService() {
        return bundle.getBoolean("key_is_from_service", false);
    }

    /**
     * 设置显示授权弹窗
     */
    public final ApplyRequestParams enableAuthorizeDialog() {
        // One-way: the flag can be turned on but no method here turns it off.
        bundle.putBoolean("key_whether_show_authorize_dialog", true);
        return this;
    }

    public final boolean isAuthorizeDialogShown() {
        return bundle.getBoolean("key_whether_show_authorize_dialog", false);
    }

    /**
     * 设置一个标志，用于标记当前应用是由NFC发起的
     */
    public final ApplyRequestParams markFromNfc() {
        // Also one-way: there is no method here to clear the NFC mark.
        bundle.putBoolean("key_is_from_nfc", true);
        return this;
    }

    /**
     * 判断当前应用是否由NFC发起
     */
    public final boolean isFromNfc() {
        return bundle.getBoolean("key_is_from_nfc", false);
    }
}
