/*
 * Reads the apklock XML meta-data of a resolved lock service into resource ids, then turns those
 * ids into drawables, text, a looping media player and a package size when asked. The parsing
 * constructor stores only integer ids, with -1 for any attribute that is absent. Each getter
 * resolves one id through a PackageManager the caller passes in, so a parceled copy works the same
 * way in another process. writeToParcel and the Parcel constructor must keep the same field order,
 * and every field is final and set once in either constructor.
 */
package com.nearme.themespace.unlock;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.nearme.themespace.util.TSpaceLog;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This class is used to retrieve meta-data information about an apk lock.
 */
public final class LockInfo implements Parcelable{

	// The backing service implementing the lock.
	final ResolveInfo resolveInfo;
	
	// Resource id of the lock thumbnail.
	final int thumbnailRes;
	
	/**
	 * Each field holds a resource id from the apklock tag, or -1 if the attribute is missing. The
	 * text getters treat any id of zero or less as absent, while the drawable getters treat only
	 * negative ids as absent.
	 */
	final int authorRes;
	final int descriptionRes;
	final int thumbLeftRes;
	final int thumbRightRes;
	final int nameRes;
	final int versionRes;
	final int dateRes;
	final int resolutionRes;
	final int mp4Res;
	
	/**
	 * Create a new LockInfo by retrieving meta data from a resolved service.
	 * 
	 * @param context
	 *            The Context that is where the meta-data resource are
	 *            extracted.
	 * @param service
	 *            The ResolveInfo returned from the package manager about this
	 *            declaring service.
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public LockInfo(Context context, ResolveInfo service)
			throws XmlPullParserException, IOException {
		resolveInfo = service;
		
		// Parsing writes to these locals so that each final field is assigned exactly once, after
		// the try block has finished.
		int lockThumbnailRes = -1;
		int lockAuthorRes = -1;
		int lockDescriptionRes = -1;
		int lockThumbLeftRes = -1;
		int lockThumbRightRes = -1;
		int lockNameRes = -1;
		int lockVersionRes = -1;
		int lockDateRes = -1;
		int lockResolutionRes = -1;
		int lockMp4Res = -1;	

		ServiceInfo si = service.serviceInfo;
		final PackageManager pm = context.getPackageManager();

		XmlResourceParser parser = null;
		try {
			// loadXmlMetaData returns null when the service declares no meta-data under this name;
			// that case becomes an exception just below.
			parser = si.loadXmlMetaData(pm, "android.service.apklock");
			if (parser == null) {
				throw new XmlPullParserException(
						"No android.service.apklock meta-data");
			}

			int type;
			// Every start tag must be apklock, so any other element stops parsing. If several
			// apklock tags appear, each one overwrites the locals and the last one's values win.
			while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}

				String nodeName = parser.getName();
				if (!"apklock".equals(nodeName)) {
					throw new XmlPullParserException(
							"Meta-data does not start with LockInfo tag");
				}

				// Attributes share the namespace of the first attribute.
				String namespace = parser.getAttributeNamespace(0);
				// getAttributeResourceValue returns the given default of -1 when the attribute is
				// absent, which keeps the "no resource" marker.
				lockThumbnailRes = parser.getAttributeResourceValue(namespace,
						"lockThumbnail", -1);
				lockAuthorRes = parser.getAttributeResourceValue(namespace,
						"lockAuthor", -1);
				lockDescriptionRes = parser.getAttributeResourceValue(namespace,
						"lockDescription", -1);

				lockThumbLeftRes = parser.getAttributeResourceValue(namespace, "lockThumbleft", -1);
				lockThumbRightRes = parser.getAttributeResourceValue(namespace, "lockThumbright", -1);

				lockNameRes = parser.getAttributeResourceValue(namespace,
						"lockName", -1);
				lockVersionRes = parser.getAttributeResourceValue(namespace,
						"lockVersion", -1);
				lockDateRes = parser.getAttributeResourceValue(namespace,
						"lockDate", -1);
				lockResolutionRes = parser.getAttributeResourceValue(namespace,
						"lockResolution", -1);
				lockMp4Res = parser.getAttributeResourceValue(namespace,
						"lockThumbmp4", -1);
			}
		} catch (Exception e) {
			// Every failure inside the try is rewrapped here, including the two exceptions thrown
			// above. Callers always see this one exception type naming the package, and the
			// original message is dropped.
			throw new XmlPullParserException("Unable to create context for: "
					+ si.packageName);
		} finally {
			// The parser is closed on both success and failure.
			if (parser != null)
				parser.close();
		}

		thumbnailRes = lockThumbnailRes;
		authorRes = lockAuthorRes;
		descriptionRes = lockDescriptionRes;
		thumbLeftRes = lockThumbLeftRes;
		thumbRightRes = lockThumbRightRes;
		nameRes = lockNameRes;
		versionRes = lockVersionRes;
		dateRes = lockDateRes;
		resolutionRes = lockResolutionRes;
		mp4Res = lockMp4Res;
	}
	
	/**
	 * Return the .apk name of this lock.
	 */
	public final String getPackageName() {
		return resolveInfo.serviceInfo.packageName;
	}
	
	/**
	 * Return the service info of this lock.
	 */
	public final ServiceInfo getServiceInfo() {
		return resolveInfo.serviceInfo;
	}
	

	/**
	 * @param pm
	 * @return return the thumbnail
	 */
	public final Drawable getThumbnail(PackageManager pm) {
		// Only a negative id returns null here, so an id of 0 is still passed to getDrawable.
		if (thumbnailRes < 0)
			return null;
		return pm.getDrawable(resolveInfo.serviceInfo.packageName, thumbnailRes, resolveInfo.serviceInfo.applicationInfo);
	}
	
	public final CharSequence getAuthor(PackageManager pm) throws Resources.NotFoundException {
		if (authorRes <= 0) {
			return "";
		}
		// When resolvePackageName is set, text is looked up under that name with a null
		// ApplicationInfo, leaving PackageManager to find the application itself. Otherwise the
		// service's own package and application info are used. getDescription, getName, getVersion
		// and getDate repeat this choice.
		String packageName = resolveInfo.resolvePackageName;
		ApplicationInfo appInfo = null;
		if (packageName == null) {
			packageName = resolveInfo.serviceInfo.packageName;
			appInfo = resolveInfo.serviceInfo.applicationInfo;
		}
		return pm.getText(packageName, authorRes, appInfo);
	}
	
	public final CharSequence getDescription(PackageManager pm) throws Resources.NotFoundException {
		String packageName = resolveInfo.resolvePackageName;
		ApplicationInfo appInfo = null;
		if (packageName == null) {
			packageName = resolveInfo.serviceInfo.packageName;
			appInfo = resolveInfo.serviceInfo.applicationInfo;
		}
		// A description attribute on the service itself takes precedence over lockDescription. If
		// neither is set, the method throws NotFoundException rather than returning an empty
		// string.
		if (resolveInfo.serviceInfo.descriptionRes != 0) {
			return pm.getText(packageName, resolveInfo.serviceInfo.descriptionRes, appInfo);
		}
		if (descriptionRes <= 0) {
            throw new Resources.NotFoundException();
        }
		return pm.getText(packageName, descriptionRes, resolveInfo.serviceInfo.applicationInfo);
	}
	
	public final Drawable getThumbLeft(PackageManager pm) {
		if (thumbLeftRes < 0)
			return null;
		return pm.getDrawable(resolveInfo.serviceInfo.packageName, thumbLeftRes, resolveInfo.serviceInfo.applicationInfo);
	}
	
	public final Drawable getThumbRight(PackageManager pm) {
		if (thumbRightRes < 0)
			return null;
		return pm.getDrawable(resolveInfo.serviceInfo.packageName, thumbRightRes, resolveInfo.serviceInfo.applicationInfo);
	}
	
	public final CharSequence getName(PackageManager pm) {
		if (nameRes <= 0) {
			return "";
		}
		String packageName = resolveInfo.resolvePackageName;
		ApplicationInfo appInfo = null;
		if (packageName == null) {
			packageName = resolveInfo.serviceInfo.packageName;
			appInfo = resolveInfo.serviceInfo.applicationInfo;
		}

        Resources r;
        try {
            r = pm.getResourcesForApplication(packageName);
            if (r != null) {
                Configuration configuration = r.getConfiguration();
                if (configuration != null) {
                    Locale locale = configuration.locale;
                    if (locale != null) {
                        // Example: with device locale en_US, the country "US" differs from "CN",
                        // so the name is read under zh_CN and the locale is then put back. If the
                        // country is already CN, the code skips this branch and uses the normal
                        // lookup at the end.
                        if (!Locale.SIMPLIFIED_CHINESE
                                .getCountry().equals(locale.getCountry())) {
                            // Load the name in simplified Chinese, then restore the locale.
                            DisplayMetrics metrics = r.getDisplayMetrics();
                            configuration.locale = Locale.SIMPLIFIED_CHINESE;
                            r.updateConfiguration(configuration, metrics);
                            CharSequence name = pm.getText(
                                    packageName, nameRes, appInfo);
                            // The saved locale is written back and applied again, so later lookups
                            // on these Resources use the device locale.
                            configuration.locale = locale;
                            r.updateConfiguration(configuration, metrics);
                            return name;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to load the package resources is only logged. Control then falls through to
            // the plain lookup below, which may still throw.
            TSpaceLog.logToFile(LockInfo.class.getSimpleName(), "loadName, e=" + e);
        }

		return pm.getText(packageName, nameRes, appInfo);
	}
	
	public final CharSequence getVersion(PackageManager pm) throws Resources.NotFoundException {
		if (versionRes <= 0) {
			// A missing version id is reported as "1.0" instead of throwing.
			return "1.0";
		}
		String packageName = resolveInfo.resolvePackageName;
		ApplicationInfo appInfo = null;
		if (packageName == null) {
			packageName = resolveInfo.serviceInfo.packageName;
			appInfo = resolveInfo.serviceInfo.applicationInfo;
		}
		return pm.getText(packageName, versionRes, appInfo);
	}
	
	public final CharSequence getDate(PackageManager pm) throws Resources.NotFoundException {
		if (dateRes <= 0) {
			// A missing date id returns a fixed default string instead of throwing.
			return "2013-1-1";
		}
		String packageName = resolveInfo.resolvePackageName;
		ApplicationInfo appInfo = null;
		if (packageName == null) {
			packageName = resolveInfo.serviceInfo.packageName;
			appInfo = resolveInfo.serviceInfo.applicationInfo;
		}
		return pm.getText(packageName, dateRes, appInfo);
	}
	
	/**
	 * Used for Parcelable.
	 */
	public final static Parcelable.Creator<LockInfo> CREATOR = new Parcelable.Creator() {
		@Override
	    public final LockInfo createFromParcel(Parcel source) {
	        return new LockInfo(source);
	    }

		@Override
	    public final LockInfo[] newArray(int size) {
	        return new LockInfo[size];
	    }
	};

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// These writes must stay in the same order as the reads in the Parcel constructor, with
		// the ten ints first and resolveInfo last. Any mismatch would shift every later value.
		dest.writeInt(thumbLeftRes);
		dest.writeInt(thumbnailRes);
		dest.writeInt(thumbRightRes);
		dest.writeInt(authorRes);
		dest.writeInt(descriptionRes);
		dest.writeInt(nameRes);
		dest.writeInt(versionRes);
		dest.writeInt(dateRes);
		dest.writeInt(resolutionRes);
		dest.writeInt(mp4Res);
		resolveInfo.writeToParcel(dest, flags);
	}

	/**
	 * Used for Parcelable.
	 */
	public LockInfo(Parcel source) {
		// The reads mirror writeToParcel exactly: thumbLeft comes first, then the thumbnail, then
		// the rest.
		thumbLeftRes = source.readInt();
		thumbnailRes = source.readInt();
		thumbRightRes = source.readInt();
		authorRes = source.readInt();
		descriptionRes = source.readInt();
		nameRes = source.readInt();
		versionRes = source.readInt();
		dateRes = source.readInt();
		resolutionRes = source.readInt();
		mp4Res = source.readInt();
		// resolveInfo is read last because it follows the ten ints in the stream.
		resolveInfo = ResolveInfo.CREATOR.createFromParcel(source);
	}
		
	/**
	 * create a media player for an apklock video.
	 * @param context context of this application.
	 * @param packageName package name of this apk lock.
	 * @return MediaPlayer
	 */
	public final MediaPlayer createPlayer(Context context, String packageName) {
		MediaPlayer mediaPlayer = null;
		try {
			// A context for the lock's package makes mp4Res resolve against that package's
			// resources rather than this application's.
			Context apkLockContext = context.createPackageContext(packageName,
					Context.CONTEXT_IGNORE_SECURITY);
			
			// MediaPlayer.create returns null if it cannot prepare the resource. Any exception,
			// such as a package that is not found, is swallowed, so callers must handle a null
			// result and release any player they get.
			mediaPlayer = MediaPlayer.create(apkLockContext, mp4Res);
			if(mediaPlayer!=null)
				mediaPlayer.setLooping(true);
		} catch (Exception e) {}
		
		return mediaPlayer;
	}

	public final int getSizeKb() {
		try {
			String path = resolveInfo.serviceInfo.applicationInfo.publicSourceDir;
			File file = new File(path);
			long fileSize = file.length();
			// Integer division rounds down; for example, 2,560,000 bytes gives 2500. A missing
			// file has length 0 and so reports 0. The fallback of 1024 applies only when an
			// exception is thrown, such as for a null path.
			return (int)(fileSize /1024);
		} catch (Exception e) {
			return 1024;
		}
	}
}
