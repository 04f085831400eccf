/*
 * Builds the serialized protobuf request bodies that the network layer sends to the theme store
 * server. Each static method creates a fresh builder for one message type, fills it from its
 * arguments plus device data (SystemUtility.getModel(), ThemePaths.sdkInt,
 * ClientIdUtils.getClientId), and returns build().toByteArray(). The class holds no mutable state,
 * so the methods can be called in any order and from any thread, as far as the helpers they call
 * allow. Only getUserTokenIfLogin is shared: requestPraise and requestProductDetails use it to
 * take the account token from the current login state instead of from a parameter.
 */
package com.nearme.themespace.net;

import android.content.Context;
import android.os.Build;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.protocol.CommentProtocol.CommentItem;
import com.nearme.themespace.protocol.CommentProtocol.ListCategoryProductItem;
import com.nearme.themespace.protocol.ResourceTypeProtocol.ResourceType;
import com.nearme.themespace.protocol.request.ActivityRequestProtocol.ActivityRequest;
import com.nearme.themespace.protocol.request.ArtistListRequestProtocol.ArtistListRequest;
import com.nearme.themespace.protocol.request.ArtistProductsListRequestProtocol.ArtistProductsListRequest;
import com.nearme.themespace.protocol.request.BasicPointRequestProtocol.BasicPointRequest;
import com.nearme.themespace.protocol.request.BasicRequestProtocol.BasicRequest;
import com.nearme.themespace.protocol.request.CategoryRequestProtocol.CategoryRequest;
import com.nearme.themespace.protocol.request.ExceptionDataRequestProtocal;
import com.nearme.themespace.protocol.request.ExceptionDataRequestProtocal.ExceptionDataRequest;
import com.nearme.themespace.protocol.request.ExceptionStatRequestProtocol;
import com.nearme.themespace.protocol.request.ExceptionStatRequestProtocol.ExceptionStatRequest;
import com.nearme.themespace.protocol.request.FavoriteRequestProtocol.FavoriteRequest;
import com.nearme.themespace.protocol.request.GetPurchaseStatusProtocol.GetPurchaseStatusRequest;
import com.nearme.themespace.protocol.request.IndividuationPushRequestProtocol.IndividuationPushRequest;
import com.nearme.themespace.protocol.request.OperationRequestProtocol.OperationRequest;
import com.nearme.themespace.protocol.request.PointDetailRequestProtocol.PointDetailRequest;
import com.nearme.themespace.protocol.request.PointExchangeRequestProtocol.PointExchangeRequest;
import com.nearme.themespace.protocol.request.ProductDetailRequestProtocol.ProductDetailRequest;
import com.nearme.themespace.protocol.request.ProductListRequestProtocol.ListProductItem;
import com.nearme.themespace.protocol.request.SearchRequestProtocol.SearchListRequest;
import com.nearme.themespace.protocol.request.SplashScreenRequestProtocol.SplashScreenPushRequest;
import com.nearme.themespace.protocol.response.CheckUpgradeProtocol.CheckUpgradeRequest;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.ClientIdUtils;
import com.nearme.themespace.util.LogUtils;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.SystemUtility;

import java.io.File;
import java.util.List;

/**
 * Static factory of request payloads; callers pass the returned bytes as the HTTP body, and
 * nothing here sends or parses a response.
 */
public class RequestBodyHelper {
	
	/** Used for debugging and logging */
	private static final String TAG = "RequestBodyHelper";
	
	/**
	 * Returns the account token when AccountUtils reports a login, otherwise the empty string, so
	 * callers always get a non-null value that can go straight into a protobuf string setter.
	 */
	public static String getUserTokenIfLogin(Context context) {
		String userToken = "";
        if (AccountUtils.isLogin(context)) {
        	userToken = AccountUtils.getToken(context);
        	// A logged-in account can still yield a null token; generated protobuf setters throw
        	// on null, so it is normalized to "" here as well.
        	if (userToken == null) {
        		userToken = "";
        	}
        }
        return userToken;
	}
	
	/**
	 * 请求广告接口
	 */
	public static byte[] requestAd(Context context) {
		// Advertisement list request: a fixed page of the first 8 entries, tagged with the device
		// model and SDK level so the server can filter by device.
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setSize(8); // 默认显示8个广告
		builder.setStart(0); // 默认为0
		builder.setMobile(SystemUtility.getModel());
		builder.setOs(ThemePaths.sdkInt);
		return builder.build().toByteArray();
	}
	
	/**
	 * Ad topic recommendation request; adId goes into extId and source is fixed at 1, alongside
	 * the model and SDK level.
	 */
	public static byte[] requestAdTopicRec(int adId,
			Context context, int start, int size) {
		ListProductItem.Builder builder = ListProductItem.newBuilder();

		builder.setMobile(SystemUtility.getModel());
		builder.setOs(ThemePaths.sdkInt);
		builder.setSource(1);
		builder.setExtId(adId);

		return builder.build().toByteArray();
	}
	
	/**
	 * 客户端异常数据统计 --- 统计客户端应用主题失败数据进行上报
	 * 
	 * @param context
	 * @param imei
	 * @param userToken
	 * @param ram
	 * @param rom
	 * @param productName
	 * @param productID
	 * @param productPackageName
	 * @param psource
	 * @param folderThemeStatus
	 * @param folderLockStatus
	 * @param folderWidgetStatus
	 * @param folderSSJSStatus
	 * @param errorCode
	 * @param errorDescription
	 * @param mobileName
	 * @return
	 */
	public static byte[] requestApplyFailExceptionStat(Context context,
			String imei, String userToken, String ram, String rom,
			String productName, String productID, String productPackageName,
			int psource, int folderThemeStatus, int folderLockStatus,
			int folderWidgetStatus, int folderSSJSStatus, String errorCode,
			String errorDescription, String mobileName) {
		// Reports a failed theme apply. Each argument is copied into one field as given: productID
		// becomes productUUID, productPackageName becomes productKey, and the four folder status
		// codes go into their matching folder fields; no value is read from the device here, so
		// the caller supplies imei, token and model.
		ExceptionStatRequest.Builder builder = ExceptionStatRequestProtocol.ExceptionStatRequest
				.newBuilder();
		builder.setImei(imei);
		builder.setUserToken(userToken);
		builder.setRamValue(ram);
		builder.setRomValue(rom);
		builder.setProductName(productName);
		builder.setProductUUID(productID);
		builder.setProductKey(productPackageName);
		builder.setPSource(psource);
		builder.setThemeFolderStatus(folderThemeStatus);
		builder.setLockFolderStatus(folderLockStatus);
		builder.setWidgetFolderStatus(folderWidgetStatus);
		builder.setIbimuyuFolderStatus(folderSSJSStatus);
		builder.setExceptionKey(errorCode);
		builder.setExceptionContent(errorDescription);
		builder.setMobile(mobileName);
		return builder.build().toByteArray();
	}
	
	/**
	 * 设计师主页接口
	 * 
	 * @param designer
	 * @param resourceType
	 * @param start
	 * @return
	 */
	public static byte[] requestAuthorProduct(String designer, ResourceType resourceType, int start) {
		// Designer home page list. The enum's wire number is sent as newResType, so resourceType
		// must not be null; start is the paging offset and no page size is set.
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setNewResType(resourceType.getNumber());
		builder.setAuthor(designer);
		builder.setStart(start);
		return builder.build().toByteArray();
	}
	
	/**
	 * 请求分类数据
	 * 
	 * 说明：此处的categoryId固定为12
	 * 
	 * @return
	 */
	public static byte[] requestCategory() {
		// Category request with the category id hard-coded to 12 as the only field.
		CategoryRequest.Builder builder = CategoryRequest.newBuilder();
		builder.setId(12);
		return builder.build().toByteArray();
	}
	
	/**
	 * 请求签到数据
	 * 
	 * @param userToken
	 * @return
	 */
	public static byte[] requestCheckIn(String userToken) {
		// Daily check-in request that carries only the user token.
		BasicPointRequest.Builder builder = BasicPointRequest.newBuilder();
		builder.setUserToken(userToken);
		return builder.build().toByteArray();
	}
	
	/**
	 * 检查升级请求接口
	 * 
	 * @param context
	 * @return
	 */
	public static byte[] requestCheckUpgrade(Context context, List<LocalProductInfo> localProductInfoList) {
		// Upgrade check request: device identity plus one PublishProductItem per eligible local
		// product, so the server can compare installed versions. userId is always sent as -1.
		CheckUpgradeRequest.Builder builder = CheckUpgradeRequest.newBuilder();
		builder.setImei(ClientIdUtils.getClientId(context));
		builder.setOs(ThemePaths.sdkInt);
		builder.setScreenSize(PhoneParamsUtils.getScreenSizeString(context));
		builder.setUserId(-1);
		
		// A null list is accepted and yields a request with an empty product list; null entries
		// inside the list are skipped without error.
		if (localProductInfoList != null) {
			for (int i = 0; i< localProductInfoList.size(); i++) {
				LocalProductInfo localProductInfo = localProductInfoList.get(i);
				// Lock-screen packages, as judged by LockUtil.isLockPackage, are left out of the
				// upgrade check entirely.
				if (localProductInfo != null && LockUtil.isLockPackage(localProductInfo.packageName)) {
					continue;
				}
				if (localProductInfo != null) {
					PublishProductItem.Builder pbItemBuilder = PublishProductItem.newBuilder();
					// The package name is only set when it has non-whitespace content, so a blank
					// name leaves the field unset rather than sending "".
					if (localProductInfo.packageName != null && !localProductInfo.packageName.trim().equals("")) {
						pbItemBuilder.setPackageName(localProductInfo.packageName);
					}
					//purchaseStatus为5或4时设置为特殊产品(1)，其它为0
					if (localProductInfo.purchaseStatus == 5 || localProductInfo.purchaseStatus == 4) {
						pbItemBuilder.setSpecialThemeType(1);
					} else {
						pbItemBuilder.setSpecialThemeType(0);
					}
					
					// editVersion is stored as a string; a null or non-numeric value (for example
					// "1.2") makes parseInt throw, the warning is logged and editVerion stays
					// unset, but the item is still added to the request.
					try {
						pbItemBuilder.setEditVerion(Integer.parseInt(localProductInfo.editVersion));
					} catch(Exception e) {
						LogUtils.DMLogW(TAG, "requestCheckUpgrade, has a exception! info.themeOSVersion = " 
							+ localProductInfo.editVersion + ", e = " + e);
					}
					// apkVersion is copied as is, with no check.
					pbItemBuilder.setApkVers(localProductInfo.apkVersion);
					if (localProductInfo.localPath != null) {
						File zipFile = new File(localProductInfo.localPath);
						
						if (!zipFile.exists() || zipFile.lastModified() != localProductInfo.lastModified) {
							// zip包不存在这个文件
							// 或者zip包的时间戳 跟 记录的时间戳不一致
							pbItemBuilder.setNeedPatch(0);
						} else {
							pbItemBuilder.setNeedPatch(0);
						}
					} else {
						pbItemBuilder.setNeedPatch(0);
					}
					
					// Items are appended in the same order as the input list, minus the skipped
					// entries.
					PublishProductItem item = pbItemBuilder.build();
					builder.addProductList(item);
				}
			}
		}
		
		return builder.build().toByteArray();
	}
	
	public static byte[] requestComment(Context context, long masterId,
			String content, String userToken, String userNickName, String version) {
		
		// Comment submission: the user's text and nickname plus the product id (masterId) and
		// version, with device model and client id. The grade is fixed at full marks and isMobile
		// is fixed at 0.
		CommentItem.Builder builder = CommentItem.newBuilder();
		builder.setUserToken(userToken);
		builder.setUserNickName(userNickName);
		builder.setMobileName(SystemUtility.getModel());
		builder.setImei(ClientIdUtils.getClientId(context));
		builder.setProductId(masterId);
		builder.setVersion(version);
		builder.setUserGrade(5.0); // 5.0 表示5星，满分打5星
		builder.setIsMobile(0);
		builder.setWord(content);

		return builder.build().toByteArray();
	}
	
	/**
	 * 评论列表
	 * 
	 * @param context
	 * @param masterId
	 * @param start
	 * @param size
	 * @return
	 */
	public static byte[] requestCommentList(Context context, long masterId, int start, int size) {
		// Comment list page for one product: masterId is sent as relateId with the paging window,
		// and source is fixed at 1.
		ListCategoryProductItem.Builder builder = ListCategoryProductItem.newBuilder();
		builder.setRelateId(masterId);
		builder.setStart(start);
		builder.setSize(size);
		builder.setSource(1);
		return builder.build().toByteArray();
	}
	
	/**
	 * 请求特惠产品列表
	 * 
	 * @param start
	 * @param size
	 * @return
	 */
	public static byte[] requestDiscountArea(int start, int size) {
		// Discount area list page; it uses the search request message rather than ListProductItem,
		// with SDK level and model.
		SearchListRequest.Builder builder = SearchListRequest
				.newBuilder();
		builder.setOs(ThemePaths.sdkInt);
		builder.setStart(start);
		builder.setSize(size);
		builder.setMobile(SystemUtility.getModel());
		return builder.build().toByteArray();
	}
	
	/**
	 * 下载历史列表
	 * 
	 * @param userToken
	 * @param start
	 * @param size
	 */
	public static byte[] requestDownloadRecordList(String userToken, int start, int size) {
		// Download history page for the given user token; no device fields are added.
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setUserToken(userToken);
		builder.setStart(start);
		builder.setSize(size);
		return builder.build().toByteArray();
	}
	
	/**
	 * Engine resource list filtered by the engine package name, with the model and SDK level; the
	 * start argument is written to extId.
	 */
	public static byte[] requestEngine(String packageName, int start) {
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setMobile(SystemUtility.getModel());
		builder.setExtId(start);
		builder.setOs(ThemePaths.sdkInt);
		builder.setEnginePackageName(packageName);
		return builder.build().toByteArray();
	}
	
	/**
	 * 
	 * @param userToken
	 * @param start
	 * @param size
	 * @return
	 */
	public static byte[] requestFavoriteList(String userToken, int start, int size) {
		// Favorite list page for the given user token, using start and size as the paging window.
		FavoriteRequest.Builder builder = FavoriteRequest.newBuilder();
		builder.setUserToken(userToken);
		builder.setStart(start);
		builder.setSize(size);
		return builder.build().toByteArray();
	}
	
	/**
	 * 收藏同步
	 * 
	 * @param userToken
	 * @param historyItems
	 * @return
	 */
	public static byte[] requestFavoriteNotice(String userToken, long historyItems) {
		// Favorite sync request; the long historyItems value is sent as noticeId together with the
		// token.
		FavoriteRequest.Builder builder = FavoriteRequest.newBuilder();
		builder.setUserToken(userToken);
		builder.setNoticeId(historyItems);
		return builder.build().toByteArray();
	}
	
	/**
	 * 客户端对收藏/取消收藏的网络请求
	 * 
	 * @param isFavoriteAction
	 *            true--收藏；false--取消收藏
	 * @param userToken
	 * @param masterId
	 * @param resourceType
	 * @return
	 */
	public static byte[] requestFavoriteOperation(boolean isFavoriteAction,
			String userToken, int masterId, ResourceType resourceType) {
		// Adds or removes a favorite: operation 1 when isFavoriteAction is true, 2 when it is
		// false, for the given product id and resource type enum.
		FavoriteRequest.Builder builder = FavoriteRequest.newBuilder();
		builder.setUserToken(userToken);
		builder.setMasterId(masterId);
		builder.setResourceType(resourceType);
		if (isFavoriteAction) {
			builder.setOperation(1);
		} else {
			builder.setOperation(2);
		}
		
		return builder.build().toByteArray();
	}
	
	/**
	 * 请求热门锁屏
	 * 
	 * @param start
	 * @param size
	 */
	public static byte[] requestHotLock(Context context, int start, int size) {
		// Hot lock-screen list page with model and SDK level; the context argument is not read.
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setStart(start);
		builder.setSize(size);
		builder.setMobile(SystemUtility.getModel());
		builder.setOs(ThemePaths.sdkInt);
		return builder.build().toByteArray();
	}
	
	/**
	 * 热门主题列表
	 * 
	 * @param start
	 * @param size
	 */
	public static byte[] requestHotTheme(int start, int size) {
		// Hot theme list page; it fills the same fields as requestHotLock, so the two bodies
		// differ only by the endpoint they are sent to.
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setStart(start);
		builder.setSize(size);
		builder.setMobile(SystemUtility.getModel());
		builder.setOs(ThemePaths.sdkInt);
		return builder.build().toByteArray();
	}
	
	/**
	 * 为设备建立最初的推荐库
	 */
	public static byte[] requestIndividuationPush(Context context) {
		// Initial recommendation request for the device; it reads the model directly from
		// Build.MODEL instead of SystemUtility.getModel(), with the SDK level and client id.
		IndividuationPushRequest.Builder builder = IndividuationPushRequest
				.newBuilder();
		builder.setOs(ThemePaths.sdkInt);
		builder.setImei(ClientIdUtils.getClientId(context));
		builder.setMobileName(Build.MODEL);
		return builder.build().toByteArray();
	}
	
	public static byte[] requestIntegralExchangeDetail(Context context,
			long masterId, String userToken) {
		// Point exchange detail for one product; masterId is narrowed to int by the cast before it
		// is set.
		PointExchangeRequest.Builder builder = PointExchangeRequest.newBuilder();
		builder.setMasterId((int) masterId);
		builder.setUserToken(userToken);
		return builder.build().toByteArray();
	}
	
	public static byte[] requestIntegrationBill(String userToken, int start, int size) {
		// Point bill page for the given token; start is set to start and end is set to the size
		// argument.
		PointDetailRequest.Builder builder = PointDetailRequest
				.newBuilder();
		builder.setUserToken(userToken);
		builder.setStart(start);
		builder.setEnd(size);
		return builder.build().toByteArray();
	}
	
	public static byte[] requestIntegrationResetInfo(String userToken) {
		// Point reset info request that carries only the user token in a ListProductItem.
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setUserToken(userToken);

		return builder.build().toByteArray();
	}
	
	/**
	 * 根据标签名字
	 * 
	 * @param tagName
	 * @param start
	 * @param size
	 */
	public static byte[] requestLabelList(Context context, String tagName,
			long userId, int start, int size) {
		// Products by tag name, paged, with model and SDK level; the userId argument is sent in
		// the masterId field.
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setMobile(SystemUtility.getModel());
		builder.setStart(start);
		builder.setSize(size);
		builder.setOs(ThemePaths.sdkInt);
		builder.setTagName(tagName);
		builder.setMasterId(userId);
		return builder.build().toByteArray();
	}
	
	public static byte[] requestNewMobileGiftList(int extId) {
		// New-device gift list; extId selects the list and model and SDK level go along with it.
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setMobile(SystemUtility.getModel());
		builder.setOs(ThemePaths.sdkInt);
		builder.setExtId(extId);
		return builder.build().toByteArray();
	}
	
	public static byte[] requestNewResourceList(int start, int size, int newResType) {
		// Newest resources of one type (newResType), paged, with model and SDK level.
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setMobile(SystemUtility.getModel());
		builder.setNewResType(newResType);
		builder.setStart(start);
		builder.setSize(size);
		builder.setOs(ThemePaths.sdkInt);
		return builder.build().toByteArray();
	}
	
	/**
	 * 获取通知列表
	 * 
	 * @param context
	 * @return
	 */
	public static byte[] requestNotice(Context context) {
		// Notice list request: model, SDK level, client id, and source fixed at 1; no paging
		// fields are set.
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setMobile(SystemUtility.getModel());
		builder.setOs(ThemePaths.sdkInt);
		builder.setSource(1);
		builder.setImei(ClientIdUtils.getClientId(context));
		return builder.build().toByteArray();
	}
	
	/**
	 * 在线异常数据统计
	 * 
	 * @param context
	 * @param userToken
	 * @param exceptionType
	 *            异常上报类型
	 * @param exceptionValue
	 */
	public static byte[] requestOnlineException(Context context,
			String userToken, int exceptionType, String exceptionValue) {

		// Online exception report: a numeric type code and its text value with the token and
		// client id.
		ExceptionDataRequestProtocal.ExceptionDataRequest.Builder builder = ExceptionDataRequest
				.newBuilder();
		builder.setExceptionType(exceptionType);
		builder.setExceptionValue(exceptionValue);
		builder.setUserToken(userToken);
		builder.setImei(ClientIdUtils.getClientId(context));
		return builder.build().toByteArray();
	}
	
	/**
	 * 订单请求
	 * @param context
	 * @param masterId
	 * @param userToken
	 * @return
	 */
	public static byte[] requestOrder(Context context, long masterId, String userToken) {
		// Purchase status query for one product: client id, product id (masterId), token and
		// model.
		GetPurchaseStatusRequest.Builder builder = GetPurchaseStatusRequest.newBuilder();
		builder.setImei(ClientIdUtils.getClientId(context));
		builder.setProductId(masterId);
		builder.setUserToken(userToken);
		builder.setMobile(SystemUtility.getModel());
		return builder.build().toByteArray();
	}
	
	/**
	 * 请求个性推荐信息
	 * 
	 * @param context
	 * @param start
	 * @param size
	 * @return
	 */
	public static byte[] requestPersonalRec(Context context, int start, int size) {
		// Personalized recommendation page; the same fields as the hot lists plus source 1 and the
		// client id.
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setStart(start);
		builder.setSize(size);
		builder.setMobile(SystemUtility.getModel());
		builder.setOs(ThemePaths.sdkInt);
		builder.setSource(1);
		builder.setImei(ClientIdUtils.getClientId(context));
		return builder.build().toByteArray();
	}
	
	/**
	 * 点赞请求
	 * 
	 * @param context
	 * @param isPraise
	 *            true为点赞 false为取消点赞
	 * @param masterId
	 */
	public static byte[] requestPraise(Context context, boolean isPraise, long masterId) {
		// Like or unlike a product. The token comes from the login state, so a logged-out user
		// sends "".
		OperationRequest.Builder builder = OperationRequest.newBuilder();
		builder.setUserToken(getUserTokenIfLogin(context));
		builder.setMobile(SystemUtility.getModel());
		builder.setImei(ClientIdUtils.getClientId(context));
		// Action is 1 for a like and -1 for an unlike.
		if (isPraise) {
			// 点赞
			builder.setAction(1);
		} else {
			// 取消点赞
			builder.setAction(-1);
		}
		builder.setMasterId(masterId);
		return builder.build().toByteArray();
	}
	
	/**
	 * 具体的一个专区下面的产品源
	 * 
	 * @param extId
	 * @param start
	 * @param size
	 */
	public static byte[] requestPrefectureList(int extId, int start, int size) {
		// Products of one prefecture (extId), paged, with model, SDK level and source 1.
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setExtId(extId);
		builder.setStart(start);
		builder.setSize(size);
		builder.setMobile(SystemUtility.getModel());
		builder.setOs(ThemePaths.sdkInt);
		builder.setSource(1);
		return builder.build().toByteArray();
	}
	
	/**
	 * 产品详情的请求
	 * 
	 * @param context
	 * @param masterId 主题ID
	 * @param userToken
	 * @param category 主题分类id
	 * @param scrollPos
	 */
	public static byte[] requestProductDetails(Context context, long masterId,
			String userToken, String category, int scrollPos) {
		// Product detail request: token, model, client id, product id and the scroll position of
		// the entry in the caller's list.
		ProductDetailRequest.Builder builder = ProductDetailRequest
				.newBuilder();
		builder.setUserToken(getUserTokenIfLogin(context));
		builder.setMobile(SystemUtility.getModel());
		builder.setImei(ClientIdUtils.getClientId(context));
		builder.setMasterId(masterId);
		// The category source code is optional; a null category leaves the field unset instead of
		// being passed to the setter.
		if (category != null) {
			builder.setSourceCode(category);
		}
		builder.setPosition(scrollPos);
		builder.setUserToken(userToken);
		return builder.build().toByteArray();
	}
	
	/**
	 * Product list for one extId with paging, model and SDK level.
	 */
	public static byte[] requestProductList(int start, int size, int extId) {
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setMobile(SystemUtility.getModel());
		builder.setExtId(extId);
		builder.setStart(start);
		builder.setSize(size);
		builder.setOs(ThemePaths.sdkInt);
		return builder.build().toByteArray();
	}
	
	/**
	 * The same body as the three-argument overload, plus currentRequestTime; note that the
	 * argument order differs, with the paging window first in both.
	 */
	public static byte[] requestProductList(int currentRequestTime, int start, int size, int extId) {
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setMobile(SystemUtility.getModel());
		builder.setExtId(extId);
		builder.setStart(start);
		builder.setSize(size);
		builder.setOs(ThemePaths.sdkInt);
		builder.setCurrentRequestTime(currentRequestTime);
		return builder.build().toByteArray();
	}
	
	/**
	 * Ranking list; isFree is passed through as given, alongside extId, paging, model and SDK
	 * level.
	 */
	public static byte[] requestRankingProductList(int isFree, int start, int size, int extId) {
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setMobile(SystemUtility.getModel());
		builder.setExtId(extId);
		builder.setStart(start);
		builder.setSize(size);
		builder.setOs(ThemePaths.sdkInt);
		builder.setIsFree(isFree);
		return builder.build().toByteArray();
	}
	
	/**
	 * 
	 * @param startIndex
	 * @param size
	 * @param categoryCode
	 *            代表 本地提示音中各个分类的 Code值
	 * @return
	 */
	public static byte[] requestRingList(int startIndex, int size, String categoryCode) {
		// Ring list for one local ring category code, paged, with model, SDK level and source 1.
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setStart(startIndex);
		builder.setSize(size);
		builder.setMobile(SystemUtility.getModel());
		builder.setOs(ThemePaths.sdkInt);
		builder.setSource(1);
		builder.setCategoryCode(categoryCode);
		return builder.build().toByteArray();
	}
	
	/**
	 * 请求搜索提示
	 */
	public static byte[] requestSearchNotice() {
		// Search hint request with only SDK level and model; the overload below adds an app type.
		SearchListRequest.Builder builder = SearchListRequest
				.newBuilder();
		builder.setOs(ThemePaths.sdkInt);
		builder.setMobile(SystemUtility.getModel());
		return builder.build().toByteArray();
	}
	
	/**
	 * Search hints for one app type.
	 */
	public static byte[] requestSearchNotice(int type) {
		SearchListRequest.Builder builder = SearchListRequest
				.newBuilder();
		builder.setOs(ThemePaths.sdkInt);
		builder.setAppType(type);
		builder.setMobile(SystemUtility.getModel());
		return builder.build().toByteArray();
	}
	
	/**
	 * 根据关键字预览搜索结果
	 * 
	 * 说明：此时 size 固定为100
	 * 
	 * @param searchKey
	 */
	public static byte[] requestSearchPreviewList(String searchKey) {
		// Search preview by keyword; the page size is always 100 and no start is set, so the
		// server's default offset applies.
		SearchListRequest.Builder builder = SearchListRequest
				.newBuilder();
		builder.setOs(ThemePaths.sdkInt);
		builder.setKeyword(searchKey);
		builder.setSize(100);
		builder.setMobile(SystemUtility.getModel());
		return builder.build().toByteArray();
	}
	
	/**
	 * @param searchKey
	 * @param type 搜索的应用类型
	 */
	public static byte[] requestSearchPreviewList(String searchKey, int type) {
		// The same preview request, limited to one app type.
		SearchListRequest.Builder builder = SearchListRequest
				.newBuilder();
		builder.setOs(ThemePaths.sdkInt);
		builder.setKeyword(searchKey);
		builder.setSize(100);
		builder.setAppType(type);
		builder.setMobile(SystemUtility.getModel());
		return builder.build().toByteArray();
	}
	
	/**
	 * 在搜索的详情界面下猜你喜欢更多
	 * 
	 * @param context
	 * @param start
	 * @param size
	 * @param newResType
	 */
	public static byte[] requestSearchRecommendMore(Context context,
			int start, int size, int newResType) {
		// "Guess you like" more page in search details: client id, resource type and paging only,
		// without model or SDK level.
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setImei(ClientIdUtils.getClientId(context));
		builder.setNewResType(newResType);
		builder.setStart(start);
		builder.setSize(size);
		return builder.build().toByteArray();
	}
	
	/**
	 * 搜索推荐关键字
	 * 
	 * @param context
	 * @return
	 */
	public static byte[] requestSearchRecommendWords(Context context) {
		// Recommended search keywords; the body carries only the client id.
		BasicRequest.Builder builder = BasicRequest.newBuilder();
		builder.setImei(ClientIdUtils.getClientId(context));
		return builder.build().toByteArray();
	}
	
	/**
	 * 搜索按关键字更新产品列表
	 * 
	 * @param searchKey
	 * @param start
	 * @param size
	 */
	public static byte[] requestSearchResultList(String searchKey, int type,
			int start, int size, int position) {
		// Search result page. The keyword is trimmed before sending, so searchKey must not be null
		// (trim would throw), and "  abc " is sent as "abc".
		SearchListRequest.Builder builder = SearchListRequest
				.newBuilder();
		builder.setOs(ThemePaths.sdkInt);
		builder.setKeyword(searchKey.trim());
		builder.setStart(start);
		builder.setSize(size);
		// position is the caller-supplied position value, sent alongside the app type and model.
		builder.setPosition(position);
		builder.setAppType(type);
		builder.setMobile(SystemUtility.getModel());
		return builder.build().toByteArray();
	}
	
	public static byte[] requestSimilarityList(Context context, long masterId,
			int start, int size) {
		// Products similar to one product, paged, with model and SDK level.
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setMobile(SystemUtility.getModel());
		builder.setStart(start);
		builder.setSize(size);
		builder.setOs(ThemePaths.sdkInt);
		builder.setMasterId(masterId); // 产品ID的值就是masterId
		return builder.build().toByteArray();
	}
	
	/**
	 * 闪屏推送
	 * 
	 * @param context
	 */
	public static byte[] requestSplashScreen(Context context) {

		// Splash screen request: SDK level, Build.MODEL and client id.
		SplashScreenPushRequest.Builder builder = SplashScreenPushRequest
				.newBuilder();
		builder.setOs(ThemePaths.sdkInt);
		builder.setMobileName(Build.MODEL);
		builder.setImei(ClientIdUtils.getClientId(context));
		return builder.build().toByteArray();
	}
	
	/**
	 * Topic page for one extId with model and SDK level; the context argument is not read.
	 */
	public static byte[] requestTopic(Context context, int start, int size, int extId) {
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setExtId(extId);
		builder.setStart(start);
		builder.setSize(size);
		builder.setMobile(SystemUtility.getModel());
		builder.setOs(ThemePaths.sdkInt);
		return builder.build().toByteArray();
	}
	
	/**
	 * Topic list of one type; the type goes into newResType and no SDK level is sent.
	 */
	public static byte[] requestTopicList(int type, int start, int size) {
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setMobile(SystemUtility.getModel());
		builder.setStart(start);
		builder.setSize(size);
		builder.setNewResType(type);
		return builder.build().toByteArray();
	}
	
	/**
	 * Topic list for one extId with the SDK level but no model; it differs from requestTopic only
	 * in that missing model field.
	 */
	public static byte[] requestTopicList(Context context, int start, int size, int extId) {
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setStart(start);
		builder.setSize(size);
		builder.setOs(ThemePaths.sdkInt);
		builder.setExtId(extId);
		return builder.build().toByteArray();
	}
	
	/**
	 * 请求用户相关信息
	 * 
	 * @param userToken
	 */
	public static byte[] requestUserInfo(String userToken) {
		// User info request that carries only the user token.
		ListProductItem.Builder builder = ListProductItem.newBuilder();
		builder.setUserToken(userToken);
		return builder.build().toByteArray();
	}
	
	/** walppaper */
	public static byte[] requestWallpaperDesignerList(int start, int size) {
		// Wallpaper designer list page; it uses the artist list message with only start and size.
		ArtistListRequest.Builder builder = ArtistListRequest.newBuilder();
		builder.setStart(start);
		builder.setSize(size);
		return builder.build().toByteArray();
	}
	
	public static byte[] requestWallpaperDesignerProductList(int designerID,
			int start, int size) {
		// One designer's wallpapers: designerID becomes artistId, paged by start and size.
		ArtistProductsListRequest.Builder builder = ArtistProductsListRequest
				.newBuilder();
		builder.setStart(start);
		builder.setSize(size);
		builder.setArtistId(designerID);
		return builder.build().toByteArray();
	}
	
	/**
	 * Activity service request: clientID goes into the imei field and xDate into XData; every
	 * value is passed through unchanged, so none may be null for the string setters.
	 */
	public static byte[] requestgetActivityService(String userToken,String clientID,int activityID,int operationType,String xDate){
		ActivityRequest.Builder builder = ActivityRequest.newBuilder();
		builder.setUserToken(userToken);
		builder.setImei(clientID);
		builder.setActivityID(activityID);
		builder.setOperationType(operationType);
		builder.setXData(xDate);
		return builder.build().toByteArray();
	}
	

}
