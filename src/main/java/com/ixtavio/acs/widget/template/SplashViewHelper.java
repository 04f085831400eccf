/*
 * Loads a splash-ad layout for the current screen, turns it into a sorted list of scaled template
 * objects, and decodes images stored as files in a package directory. readTemplateJson picks the
 * file name from the screen's reduced aspect ratio using getConfigFileName and gcd, then reads the
 * file. parseTemplates builds one template per layout element, fills it from that element's entry
 * in the data JSON via getDataJson, and scales it. The AdView element is handled first because its
 * size sets BaseTemplate's static zoom factors, which every later scale call uses.
 * loadDrawableFromZip and cropBitmap prepare bitmaps for display.
 */
package com.ixtavio.acs.widget.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.ixtavio.acs.util.AcsLogger;
import com.ixtavio.acs.util.AdUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashViewHelper {
	private static final String TAG = "SplashViewHelper";

	/**
	 * 判断字符串是否为空
	 * @param str
	 * @return
	 */
	public static boolean isEmptyString(String str) {
		// Returns true for null, for blank text after trimming, and for "null" in any letter case.
		// The "null" test is not trimmed, so " null " counts as non-empty.
		if (str != null && !(("").equals(str.trim())) && !("null").equals(str.toLowerCase())) {
			return false;
		}
		return true;
	}
	
	/**
	 * 解析模板和数据
	 * @param tJsonString
	 * @param dJsonString
	 * @return
	 */
	@SneakyThrows
	public static List<BaseTemplate> parseTemplates(Context context, String tJsonString, String dJsonString) {
		AcsLogger.debug("SplashViewHelper",
				"parseTemplateAndDataFromJson() jsonString =" + tJsonString);
		AcsLogger.debug("SplashViewHelper",
				"parseTemplateAndDataFromJson() dataJsonString ="
						+ dJsonString);
		long beginTime = System.currentTimeMillis();
		// The caller gets null here and when AdView has a zero size, but an empty list when the
		// layout has none of the known keys.
		if (context == null) {
			return null;
		}
		// A malformed layout string throws a JSONException, which SneakyThrows lets escape without
		// being declared.
		JSONObject tJsonObj = new JSONObject(tJsonString);
		JSONObject jsonObj = null;
		JSONArray jsonArray = null;
		List<BaseTemplate> templateList = new ArrayList<BaseTemplate>();
		// parse AdView
		if (tJsonObj.has("AdView") && !tJsonObj.isNull("AdView")) {
			jsonObj = tJsonObj.getJSONObject("AdView");
			BaseTemplate baseTemplate = new BaseTemplate();
			baseTemplate.parseJson(jsonObj);
			// getDataJson parses dJsonString again on every call, so the work grows with the
			// number of elements.
			JSONObject baseJsonObj = getDataJson(context, baseTemplate.templateId, dJsonString);
			baseTemplate.parseData(baseJsonObj);
			// Returning here, before the zoom factors are set, drops every element. A zero size
			// would otherwise give an infinite zoom, because floating-point division by zero does
			// not throw.
			if (baseTemplate.width == 0 || baseTemplate.height == 0) {
				return null;
			}
			try {
				// The 1.0f forces floating-point division, since integer division would truncate
				// 1080/720 to 1. For example, a 1080x1920 screen with a 720x1280 AdView gives
				// xZoom = yZoom = 1.5.
				BaseTemplate.xZoom = AdUtils.screenWidth * 1.0f
						/ baseTemplate.width;
				BaseTemplate.yZoom = AdUtils.screenHeight * 1.0f
						/ baseTemplate.height;
				AcsLogger.debug(TAG, "xZoom =" + BaseTemplate.xZoom);
				AcsLogger.debug(TAG, "yZoom =" + BaseTemplate.yZoom);
			} catch (Exception e) {
				AcsLogger.warn(TAG, e.toString());
			}
			// Scaling stretches AdView itself to the full screen, for example 720*1.5 = 1080 wide.
			baseTemplate.scale();
			templateList.add(baseTemplate);
		}

		// parse AdSpace
		if (tJsonObj.has("AdSpace") && !tJsonObj.isNull("AdSpace")) {
			jsonObj = tJsonObj.getJSONObject("AdSpace");
			SpaceTemplate spaceTemplate = new SpaceTemplate();
			spaceTemplate.parseJson(jsonObj);
			JSONObject baseJsonObj = getDataJson(context, spaceTemplate.templateId,
					dJsonString);
			spaceTemplate.parseData(baseJsonObj);
			spaceTemplate.scale();
			templateList.add(spaceTemplate);
		}

		// parse ButtonElement
		if (tJsonObj.has("AdTextButton") && !tJsonObj.isNull("AdTextButton")) {
			jsonArray = tJsonObj.getJSONArray("AdTextButton");
			if (jsonArray != null) {
				// Each array entry becomes its own template, looked up in the data by its own id.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject btnJsonObj = jsonArray.getJSONObject(i);
					TextButtonTemplate textButtonTemplate = new TextButtonTemplate();
					textButtonTemplate.parseJson(btnJsonObj);
					JSONObject buttonData = getDataJson(context, textButtonTemplate.templateId,
							dJsonString);
					textButtonTemplate.parseData(buttonData);
					textButtonTemplate.scale();
					templateList.add(textButtonTemplate);
				}
			}
		}

		// parse ImageButtonElement
		if (tJsonObj.has("AdImageButton") && !tJsonObj.isNull("AdImageButton")) {
			jsonArray = tJsonObj.getJSONArray("AdImageButton");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject imgJsonObj = jsonArray.getJSONObject(i);
					ImageButtonTemplate imageButtonTemplate = new ImageButtonTemplate();
					imageButtonTemplate.parseJson(imgJsonObj);
					JSONObject imgButtonData = getDataJson(context, imageButtonTemplate.templateId,
							dJsonString);
					imageButtonTemplate.parseData(imgButtonData);
					imageButtonTemplate.scale();
					templateList.add(imageButtonTemplate);
				}
			}
		}
		// parse AdTip
		if (tJsonObj.has("AdTip") && !tJsonObj.isNull("AdTip")) {
			jsonArray = tJsonObj.getJSONArray("AdTip");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject tipJsonObj = jsonArray.getJSONObject(i);
					TipTemplate tipTemplate = new TipTemplate();
					tipTemplate.parseJson(tipJsonObj);
					JSONObject tipData = getDataJson(context, tipTemplate.templateId, dJsonString);
					tipTemplate.parseData(tipData);
					tipTemplate.scale();
					templateList.add(tipTemplate);
				}
			}
		}

		// parse AdGif
		if (tJsonObj.has("AdGif") && !tJsonObj.isNull("AdGif")) {
			jsonArray = tJsonObj.getJSONArray("AdGif");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject gifJsonObj = jsonArray.getJSONObject(i);
					GifTemplate gifTemplate = new GifTemplate();
					gifTemplate.parseJson(gifJsonObj);
					JSONObject gifData = getDataJson(context, gifTemplate.templateId, dJsonString);
					gifTemplate.parseData(gifData);
					gifTemplate.scale();
					templateList.add(gifTemplate);
				}
			}

		}

		// parse AdVideo
		if (tJsonObj.has("AdVideo") && !tJsonObj.isNull("AdVideo")) {
			jsonArray = tJsonObj.getJSONArray("AdVideo");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject videoJsonObj = jsonArray.getJSONObject(i);
					VideoTemplate videoTemplate = new VideoTemplate();
					videoTemplate.parseJson(videoJsonObj);
					JSONObject videoData = getDataJson(context, videoTemplate.templateId, dJsonString);
					videoTemplate.parseData(videoData);
					videoTemplate.scale();
					templateList.add(videoTemplate);
				}
			}
		}

		// parse AdSelectorButton
		if (tJsonObj.has("AdSwitchButton") && !tJsonObj.isNull("AdSwitchButton")) {
			AcsLogger.debug(TAG, "has adSelectorButton node.");
			jsonArray = tJsonObj.getJSONArray("AdSwitchButton");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject adSelectorButtonJsonObj = jsonArray.getJSONObject(i);
					SwitchButtonTemplate adSwitchButtonTemplate = new SwitchButtonTemplate();
					adSwitchButtonTemplate.parseJson(adSelectorButtonJsonObj);
					JSONObject selectorButtonData = getDataJson(context,
							adSwitchButtonTemplate.templateId, dJsonString);
					adSwitchButtonTemplate.parseData(selectorButtonData);
					adSwitchButtonTemplate.scale();
					templateList.add(adSwitchButtonTemplate);
				}
			}
		}

		// 按图层编号从小到大排序
		Collections.sort(templateList, new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				return ((BaseTemplate) a).index - ((BaseTemplate) b).index;
			}
		});

		AcsLogger.debug("SplashViewHelper","parseTemplateAndDataFromJson()花费时间:"+(System.currentTimeMillis() - beginTime));
		return templateList;
	}

	/**
	 * Euclid's algorithm. For example, gcd(1080,1920) goes through the remainders 840, 240, 120
	 * and 0 and returns 120. A zero argument ends in a modulo by zero and throws
	 * ArithmeticException.
	 */
	public static int gcd(int a, int b) {
		// When a is not smaller than b, a is reduced to a%b first, and the result is returned at
		// once if b divides it evenly; otherwise the loop continues with a < b.
		if (a >= b) {
			a %= b;
			if (a == 0) {
				return b;
			}
		}
		// 辗转相除
		do {
			int temp = b;
			b = a;
			a = temp % b;
		} while (a != 0);
		return b;
	}

	/**
	 * 获取数据部分Json对象
	 * @param context
	 * @param id
	 * @param jsonString
	 * @return
	 */
	@SneakyThrows
	public static JSONObject getDataJson(Context context, String id, String jsonString) {
		AcsLogger.debug(TAG, "getDataJSONObjectFromJson() id =" + id);
		AcsLogger.debug(TAG, "getDataJSONObjectFromJson() jsonString ="
				+ jsonString);
		// A null result here makes parseData leave the template's values as parsed from the
		// layout.
		if (context == null || id == null || ("").equals(id) || jsonString == null
				|| ("").equals(jsonString)) {
			return null;
		}
		JSONObject jsonObject = new JSONObject(jsonString);
		if (jsonObject.has(id) && !jsonObject.isNull(id)) {
			JSONObject dataJsonObject = jsonObject.getJSONObject(id);
			return dataJsonObject;
		}
		return null;
	}

	/**
	 * 根据屏幕尺寸获取配置文件名
	 * @param context
	 * @return
	 */
	public static String getConfigFileName(Context context) {
		int width = AdUtils.getScreenWidth(context);
		int height = AdUtils.getScreenHeight(context);
		AcsLogger.debug(TAG, "width=" + width);
		AcsLogger.debug(TAG, "height=" + height);
		// 480x854 would reduce by gcd to 240_427, so listing it sends it to 9_16.dat. The other
		// three sizes already reduce to 9_16.
		if ((width == 480 && height == 854) || (width == 720 && height == 1280)
				|| (width == 540 && height == 960)
				|| (width == 1080 && height == 1920)) {
			return "9_16.dat";
		} else {
			// For example, 1080x2340 has gcd 180 and gives "6_13.dat".
			int mcd = gcd(width, height);
			String fileNameStr = (width / mcd) + "_" + (height / mcd) + ".dat";
			AcsLogger.debug(TAG, "getConfigFileNameBySplashViewSize() fileName=" + fileNameStr);
			return fileNameStr;
		}

	}

	/**
	 * 获取配置文件
	 * @param context
	 * @param dir
	 * @return
	 */
	public static File getConfigFile(Context context, String dir) {
		String configFileName = getConfigFileName(context);
		return new File(dir, configFileName);
	}

	/**
	 * 从配置文件中读取模版的Json串
	 * @param context
	 * @param dir
	 * @return
	 */
	public static String readTemplateJson(Context context, String dir) {
		AcsLogger.debug(TAG, "getTempletJsonFromConfigFile() dir=" + dir);
		long begTime = System.currentTimeMillis();
		if (context == null || dir == null) {
			return null;
		}
		File configFile = getConfigFile(context, dir);
		if (configFile != null) {
			BufferedReader br = null;
			StringBuffer sb = new StringBuffer();
			try {
				// A missing or unreadable file is only logged, so the method returns an empty
				// string, or the partial text, rather than null.
				br = new BufferedReader(new FileReader(configFile));
				String line;
				while ((line = br.readLine()) != null) {
					// Line breaks are dropped when lines are joined.
					sb.append(line);
				}
			} catch (Exception e) {
				AcsLogger.error(TAG, e.toString());
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (Exception e) {
						AcsLogger.warn(TAG, e.toString());
					}
				}
			}
			AcsLogger.debug(TAG, "jsonString =" + sb.toString());
			AcsLogger.debug("SplashViewHelper","getTempletJsonFromConfigFile()花费时间:" + (System.currentTimeMillis() - begTime));
			return sb.toString();
		}
		return null;

	}

	/**
	 * 从zip包中获取位图
	 * @param dir
	 * @param picName
	 * @return
	 */
	public static Bitmap loadBitmapFromZip(String dir, String picName) {
		AcsLogger.debug(TAG, "getBitmapFromZip() dir=" + dir);
		AcsLogger.debug(TAG, "getBitmapFromZip() picName=" + picName);
		if (dir != null && picName != null && !("").equals(dir.trim())
				&& !("").equals(picName.trim())) {
			Bitmap bitmap = null;
			// Avoids doubling the separator when dir already ends with one.
			if (dir.endsWith(File.separator)) {
				// decodeFile gives null when the file is missing or cannot be decoded, and that
				// null is passed on.
				bitmap = BitmapFactory.decodeFile(dir + picName);
			} else {
				bitmap = BitmapFactory.decodeFile(dir + File.separator + picName);
			}
			return bitmap;
		}
		return null;
	}

	/**
	 * 从zip包中获取drawable
	 * @param dir
	 * @param picName
	 * @return
	 */
	public static Drawable loadDrawableFromZip( String dir,
			String picName) {
		AcsLogger.debug(TAG, "getDrawableFromZip() dir=" + dir);
		AcsLogger.debug(TAG, "getDrawableFromZip() picName=" + picName);

		if (dir != null && picName != null && !("").equals(dir.trim())
				&& !("").equals(picName.trim())) {
			Bitmap bitmap = loadBitmapFromZip(dir, picName);
			if (bitmap != null) {
				byte[] chunkData = bitmap.getNinePatchChunk();
				// A chunk exists only for bitmaps decoded from compiled nine-patch images;
				// ordinary images become a plain BitmapDrawable.
				if (chunkData == null || chunkData.length <= 0) {
					return new BitmapDrawable(bitmap);
				} else {
					// The empty Rect gives the drawable no padding.
					return new NinePatchDrawable(bitmap, chunkData, new Rect(), null);
				}
			}
		}
		return null;

	}

	/**
	 * 图片剪切
	 * @param srcBitmap
	 * @param w
	 * @param h
	 * @param isRecycle
	 * @return
	 */
	public static Bitmap cropBitmap(Bitmap srcBitmap, int w, int h,
			boolean isRecycle) {
		if (srcBitmap == null) {
			return null;
		}
		Bitmap newBitmap = null;
		int x;
		int y;
		int srcWidth = srcBitmap.getWidth();
		int srcHeight = srcBitmap.getHeight();
		int forceWidth = srcWidth;
		int forceHeight;
		if (srcWidth > srcHeight) {
			// For example, a 1000x600 source with 16:9 gives 1000*9/16 = 562. Since 600 > 562, the
			// crop starts at y = 19 and is 1000x562.
			forceHeight = srcWidth * h / w;
			if (srcHeight > forceHeight) {// 剪切高
				y = (srcHeight - forceHeight) / 2;
				x = 0;
			} else {// 剪切宽
				forceWidth = w * srcHeight / h;
				x = (srcWidth - forceWidth) / 2;
				forceHeight = srcHeight;
				y = 0;
			}
		} else {
			// For example, a 600x1000 source with 9:16 gives 562. Since 600 > 562, the crop starts
			// at x = 19 and is 562x1000.
			int cropWidth = srcHeight * w / h;
			if (srcWidth > cropWidth) {// 剪切宽
				x = (srcWidth - cropWidth) / 2;
				forceHeight = srcHeight;
				forceWidth = cropWidth;
				y = 0;
			} else {
				forceHeight = srcWidth * h / w;
				x = 0;
				y = (srcHeight - forceHeight) / 2;
			}
		}
		newBitmap = Bitmap.createBitmap(srcBitmap, x, y, forceWidth, forceHeight, null, false);

		// createBitmap can return the source itself when the crop covers it whole, so the equals
		// check keeps the returned bitmap from being recycled.
		if (isRecycle && srcBitmap != null && !srcBitmap.equals(newBitmap)
				&& !srcBitmap.isRecycled()) {
			srcBitmap.recycle();
		}
		return newBitmap;
	}


}
