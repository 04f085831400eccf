package com.heytap.msp.result;

/**
 * 基本的错误码
 */
public interface BaseErrorCode {

    /**
     * 成功
     */
    int errorSuccess = 0;

    /**
     * 失败
     */
    int errorFail = -1;

    /**
     * 应用能力授权失败
     */
    int errorAppCapacityAuth = 20001;

    /**
     * app无权限
     */
    int errorAppNoPermission = 20002;

    /**
     * no such module biz agent
     */
    int errorNoSuchModuleBizAgent = 20003;

    /**
     * app使用模块需要升级
     */
    int errorAppNeedUpgrade = 20004;

    /**
     * 模块需要升级
     */
    int errorModuleNeedUpgrade = 20005;

    /**
     * 该应用没有关联到sdk
     */
    int errorNotUseApp = 20501;

    /**
     * no such sdk biz
     */
    int errorNoSuchSdkBizAgent = 20502;
    /**
     * app安装相关
     */
    int errorInstallSuccess = 20503;
    /**
     * Install outcomes continue the 2050x block: 20503 success, 20504 fail, 20505 cancel.
     */
    int errorInstallFail = 20504;
    int errorInstallCancel = 20505;

    /**
     * 初始化错误
     */
    int errorInit = 20506;

    /**
     * 本地 app版本过低
     */
    int errorNoAppMinCode = 30501;

    /**
     * 本地 模块版本过低
     */
    int errorNoModuleMinCode = 30502;

    /**
     * 没有网络
     */
    int errorNoNetwork = 30504;

    /**
     * 本地 SDK 错误码
     */
    int errorCanNotBindService = 10501;
    /**
     * 10501 to 10503 are local SDK errors from binding and remote calls.
     */
    int errorRemoteException = 10502;
    int intentRemoteException = 10503;

    /**
     * 本地 错误码
     */
    int errorRequestInstanceMismatch = 30001;
    /**
     * 30505 sits in the 3050x local block next to 30501, 30502 and 30504; 30503 follows below.
     */
    int errorMethodNotMatch = 30505;

    /**
     * AccountErrorCode extends this interface, so every value here must stay unique across both.
     */
    int errorVersionFomat = 30503;
}
