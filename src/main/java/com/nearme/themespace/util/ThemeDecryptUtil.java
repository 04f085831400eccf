/*
 * Reads theme metadata out of theme zip packages, decrypting it first when the package carries a
 * key entry. decryptTheme clears a working directory under the theme dir and asks getKeyString to
 * pull the key entry (named key, or a trial-specific name) from the zip, strip the trial prefix
 * when present, decrypt it natively with DES_KEY and read it back as text. getImeiInKey then finds
 * which device identifier appears in that key. The characters after it form the server key, which
 * decrypts themeinfo.xml before themeInfoParser maps its elements onto a ThemeInfo. Packages
 * without a key entry have themeinfo.xml parsed directly. The working directory is deleted again
 * on every exit, and both decryptTheme overloads are synchronized on the class, so calls never
 * overlap on that one directory.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.nearme.themespace.Constants;
import com.nearme.themespace.model.SoundInfo;
import com.nearme.themespace.model.ThemeInfo;
import com.nearme.themespace.trial.ThemeKeyUtility;
import com.oppo.account.Utilities;
import com.oppo.base.security.NearMeDec;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.codec.binary.Base64;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ThemeDecryptUtil {
    /**
     * Fixed key passed to the native decryptor in getKeyString to decrypt the key entry itself,
     * not the theme content.
     */
    public static String DES_KEY = "MXVle5k3";
    private static final String TAG = "ThemeDecryptUtil";
    public static final String TRIAL_KEY_PREFIX_STRING = "35hKXV_";
    /**
     * Base64-decoded bytes of the encrypted trial prefix; getKeyString looks for them at the start
     * of a trial key entry and skips past them.
     */
    public static byte[] TRIAL_PREFIX_BYTES_ENCRYPTION =
            Base64.decodeBase64(StringUtils.encryptString("35hKXV_").getBytes());
    /**
     * Only its length is used: getKeyString drops that many bytes from the end of a prefixed trial
     * key entry.
     */
    public static byte[] TRIAL_PREFIX_BYTES = Base64.decodeBase64(Utilities.getUTF8Bytes("35hKXV_"));
    public static final String KEY_STRING = "key";

    /**
     * Builds one ThemeInfo from a themeinfo XML stream. Event 0 (START_DOCUMENT) creates the
     * object, event 2 (START_TAG) fills the field matching the tag, and the loop ends at event 1
     * (END_DOCUMENT). Tags compare case-insensitively except package, which must match exactly;
     * each package tag appends its name attribute to packageList, so repeats accumulate. Unknown
     * tags are ignored, and for a repeated scalar tag the last value wins.
     */
    private static ThemeInfo themeInfoParser(InputStream inputStream)
            throws XmlPullParserException, IOException {
        ThemeInfo themeInfo = null;
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(inputStream, "UTF-8");
        for (int eventType = pullParser.getEventType(); 1 != eventType; eventType = pullParser.next()) {
            String elementName = pullParser.getName();
            switch (eventType) {
                case 0:
                    themeInfo = new ThemeInfo();
                    break;
                case 2:
                    if ("Summary".equalsIgnoreCase(elementName)) {
                        themeInfo.name = pullParser.nextText();
                        break;
                    } else if ("Author".equalsIgnoreCase(elementName)) {
                        themeInfo.author = pullParser.nextText();
                        break;
                    } else if ("EditorVersion".equalsIgnoreCase(elementName)) {
                        themeInfo.editorVersion = pullParser.nextText();
                        break;
                    } else if ("UUID".equalsIgnoreCase(elementName)) {
                        themeInfo.uuid = pullParser.nextText();
                        break;
                    } else if ("VersionCode".equalsIgnoreCase(elementName)) {
                        try {
                            // A missing or non-numeric VersionCode becomes 0 instead of aborting
                            // the whole parse.
                            themeInfo.versionCode = Integer.parseInt(pullParser.nextText());
                        } catch (Exception e) {
                            themeInfo.versionCode = 0;
                        }
                        break;
                    } else if ("PackageName".equalsIgnoreCase(elementName)) {
                        themeInfo.packageName = pullParser.nextText();
                        break;
                    } else if ("package".equals(elementName)) {
                        String attribute = pullParser.getAttributeValue(null, "name");
                        if (attribute != null) {
                            themeInfo.packageList.add(attribute);
                        }
                        break;
                    } else if ("Description".equalsIgnoreCase(elementName)) {
                        themeInfo.description = pullParser.nextText();
                        break;
                    } else if ("IsGlobalTheme".equalsIgnoreCase(elementName)) {
                        try {
                            // Only the number 1 marks the theme global; any other number, or text
                            // that does not parse, leaves isGlobal false.
                            themeInfo.isGlobal = Integer.parseInt(pullParser.nextText()) == 1;
                            break;
                        } catch (Exception ee) {
                            themeInfo.isGlobal = false;
                            break;
                        }
                    } else {
                        break;
                    }
                default:
                    break;
            }
        }
        inputStream.close();
        return themeInfo;
    }

    /**
     * Reads a sound config XML file from disk with the same event loop as themeInfoParser, handing
     * each known tag's text to the matching SoundInfo setter. Exceptions are printed and
     * swallowed. The caller gets null if parsing fails before the document starts, or a partly
     * filled object if it fails later.
     */
    public static SoundInfo soundInfoParser(String themeInfoPath) {
        SoundInfo soundInfo = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(new File(themeInfoPath));
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(inputStream, "UTF-8");
            for (int eventType = pullParser.getEventType(); 1 != eventType; eventType = pullParser.next()) {
                String elementName = pullParser.getName();
                switch (eventType) {
                    case 0:
                        soundInfo = new SoundInfo();
                        break;
                    case 2:
                        if ("alarm_alert".equalsIgnoreCase(elementName)) {
                            soundInfo.setAlarmAlert(pullParser.nextText());
                            break;
                        } else if ("notification_sound".equalsIgnoreCase(elementName)) {
                            soundInfo.setNotifycationSound(pullParser.nextText());
                            break;
                        } else if ("oppo_sms_sound".equalsIgnoreCase(elementName)) {
                            soundInfo.setSmsSim1Sound(pullParser.nextText());
                            break;
                        } else if ("oppo_sms_sim2_sound".equalsIgnoreCase(elementName)) {
                            soundInfo.setSmsSim2Sound(pullParser.nextText());
                            break;
                        } else if ("ringtone".equalsIgnoreCase(elementName)) {
                            soundInfo.setRingtoneSim1Sound(pullParser.nextText());
                            break;
                        } else if ("ringtone_sim2".equalsIgnoreCase(elementName)) {
                            soundInfo.setRingtoneSim2Sound(pullParser.nextText());
                            break;
                        } else {
                            break;
                        }
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return soundInfo;
    }

    /**
     * Copies the encrypted themeinfo.xml entry (lowercase name tried first, then themeInfo.xml) to
     * decryptPath plus .tmp. The native decryptor, given the server key, writes the plain XML to
     * decryptPath, and that file is parsed. A nonzero native result is logged and yields null, as
     * does a zip with neither entry name.
     */
    private static ThemeInfo getThemeInfo(ZipFile zipFile, String decryptPath, String serverKey)
            throws Exception {
        ThemeInfo themeInfo = null;
        ZipEntry themeInfoEntry = zipFile.getEntry("themeinfo.xml");
        if (themeInfoEntry == null) {
            themeInfoEntry = zipFile.getEntry("themeInfo.xml");
            if (themeInfoEntry == null) {
                LogUtils.logW(TAG, "getThemeInfo themeEntry is null");
                return null;
            }
        }
        String encryptPath = decryptPath + ".tmp";
        File encryptFile = new File(encryptPath);
        FileUtil.writeFile(zipFile.getInputStream(themeInfoEntry), encryptFile);
        int ret = NearMeDec.NativeDecryptTheme(serverKey, encryptPath, decryptPath);
        if (ret != 0) {
            LogUtils.logW(TAG, "getThemeInfo NativeDecryptTheme ret : " + ret);
        } else {
            themeInfo = getThemeInfo(new FileInputStream(new File(decryptPath)));
        }
        return themeInfo;
    }

    /**
     * Parses themeinfo.xml straight from the zip for packages that carry no key, trying the same
     * two name spellings.
     */
    private static ThemeInfo getThemeInfo(ZipFile zipFile) throws Exception {
        ZipEntry themeInfoEntry = zipFile.getEntry("themeinfo.xml");
        if (themeInfoEntry == null) {
            themeInfoEntry = zipFile.getEntry("themeInfo.xml");
        }
        return getThemeInfo(zipFile.getInputStream(themeInfoEntry));
    }

    /**
     * Wraps themeInfoParser so the stream is closed even when parsing throws; the parse exception
     * still reaches the caller.
     */
    private static ThemeInfo getThemeInfo(InputStream inputStream) throws Exception {
        ThemeInfo themeInfo;
        try {
            themeInfo = themeInfoParser(inputStream);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return themeInfo;
    }

    /**
     * Reads a text file in the platform default charset and joins its lines with the line breaks
     * removed. A key file spread over several lines therefore comes back as one string.
     */
    public static String getContent(File file) throws Exception {
        String result;
        BufferedReader reader;
        FileInputStream inputStream = new FileInputStream(file);
        reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer stringBuffer = new StringBuffer();
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            stringBuffer.append(line);
        }
        reader.close();
        result = stringBuffer.toString();
        return result;
    }

    /**
     * Decides through ThemeKeyUtility whether the package is a trial theme, then delegates to the
     * three-argument overload.
     */
    public static synchronized ThemeInfo decryptTheme(Context context, String path) throws Exception {
        boolean isTrialTheme = ThemeKeyUtility.isTrialTheme(context, path);
        return decryptTheme(context, path, isTrialTheme);
    }

    /**
     * Extracts and decrypts the key entry of a theme zip, returning null when the package has no
     * such entry. Trial packages use an entry name that ThemeKeyUtility derives from the path and
     * the trial prefix; others use the entry named key. The raw bytes go to decryptPath plus
     * .key.tmp, and the native decryptor turns them into decryptPath plus .key using DES_KEY.
     * getContent reads the result, and both files are deleted afterwards. A nonzero native result
     * throws.
     */
    public static String getKeyString(String path, String decryptPath, boolean isTrial)
            throws Exception {
        ZipEntry keyZipEntry;
        ZipFile zipFile = null;
        InputStream in = null;
        String keyString = null;
        try{
            zipFile = new ZipFile(path);
            if (isTrial) {
                String trialKeyFilePath = ThemeKeyUtility.getTrialKeyFileNameInThemeFile(path, TRIAL_KEY_PREFIX_STRING);
                keyZipEntry = zipFile.getEntry(trialKeyFilePath);
            } else {
                keyZipEntry = zipFile.getEntry(KEY_STRING);
            }
            if (keyZipEntry == null) {
                LogUtils.DMLogD(TAG, "getKeyString no key theme. isTrialTheme = " + isTrial + ", themePath = " + path);
                return keyString;
            }

            in = zipFile.getInputStream(keyZipEntry);
            String tempFilePath = decryptPath + ".key.tmp";

            File tempKeyFile = new File(tempFilePath);
            byte[] keyContent = inputStream2Byte(in);
            String keyContentString = new String(keyContent);

            if (isTrial && keyContentString.startsWith(new String(TRIAL_PREFIX_BYTES_ENCRYPTION))) {
                // For prefixed trial keys with prefix arrays of p and q bytes, an n-byte entry
                // keeps n minus p minus q bytes starting at offset p, dropping the prefix at the
                // front and q bytes at the end.
                byte[] tempKeyContent = new byte[keyContent.length - TRIAL_PREFIX_BYTES_ENCRYPTION.length - TRIAL_PREFIX_BYTES.length];
                System.arraycopy(keyContent, TRIAL_PREFIX_BYTES_ENCRYPTION.length, tempKeyContent, 0, tempKeyContent.length);
                FileUtil.writeFile(tempKeyContent, tempKeyFile);
            } else {
                FileUtil.writeFile(keyContent, tempKeyFile);
            }
            in.close();
            String keyFilePath = decryptPath + ".key";
            int decryptKeyRet = NearMeDec.NativeDecryptTheme(DES_KEY, tempFilePath, keyFilePath);
            // The encrypted copy is removed before the result is checked, so it does not stay on
            // disk when decryption fails.
            if (tempKeyFile.exists()) {
                tempKeyFile.delete();
            }
            if (decryptKeyRet != 0) {
                throw new Exception("NativeDecryptTheme Fail, ret = " + decryptKeyRet);
            }

            File keyFile = new File(keyFilePath);
            keyString = getContent(keyFile);
            if (keyFile.exists()) {
                keyFile.delete();
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return keyString;
    }

    /**
     * Resolves the key first. If there is no key, the theme is unencrypted and parsed directly. If
     * the key contains none of the device identifiers, the result is null. Otherwise the text
     * after the identifier is the server key, used to decrypt themeinfo.xml into destPath/tmp.
     */
    public static synchronized ThemeInfo decryptTheme(Context context, String path, boolean isTrial) throws Exception {
        String destPath = Constants.getThemeDir() + ".dec" + File.separator;
        // Deleting before recreating clears leftovers from an earlier call that share the same
        // fixed path.
        FileUtil.deleteDirectory(destPath);
        String keyDecPath = destPath + "tmp";

        Constants.getDir(destPath);
        try {
            String keyString = getKeyString(path, destPath, isTrial);
            ZipFile zFile = new ZipFile(path);
            if (keyString == null) {
                LogUtils.DMLogD(TAG, "key == null. isTrialTheme = " + isTrial + ", themePath = " + path);
                return getThemeInfo(zFile);
            }
            // Stores the decrypted key in a static field of ApplyFailReportExceptionUtil,
            // replacing the value from any previous call.
            ApplyFailReportExceptionUtil.mThemeKeyStr = keyString;
            String imeiInKey = getImeiInKey(context, keyString);
            if (imeiInKey == null) {
                Log.w(TAG, "decryptTheme can not decrypt the theme key. isTrialTheme = " + isTrial + ", themePath = " + path);
                return null;
            }

            ThemeInfo themeInfo;
            // the key starts with the device id, the rest is the server key
            String serverKey = keyString.substring(imeiInKey.length(), keyString.length());
            // With a 15-character identifier and a 47-character key, serverKey is the last 32
            // characters.
            themeInfo = getThemeInfo(zFile, keyDecPath, serverKey);
            return themeInfo;
        } finally {
            FileUtil.deleteDirectory(destPath);
        }
    }

    /**
     * Tries four device identifiers in a fixed order: reflected IMEI, device id, MEID, then the
     * first Gemini IMEI. Returns the first one found anywhere in the key, or null if none is. The
     * order matters when several match, because the returned string's length decides where
     * decryptTheme starts the server key.
     */
    public static String getImeiInKey(Context context, String key) {
        String deviceId;

        deviceId = SystemUtility.getReflectImei(context);
        if(key.contains(deviceId)){
            return deviceId;
        }

        deviceId = SystemUtility.getDeviceId(context);
        if(key.contains(deviceId)){
            return deviceId;
        }

        deviceId = SystemUtility.getMeid(context);
        if(key.contains(deviceId)){
            return deviceId;
        }

        deviceId = SystemUtility.getGeminiImei1(context);
        if(key.contains(deviceId)){
            return deviceId;
        }

        return null;
    }

    /**
     * Drains the stream to its end in 1024-byte reads and returns every byte read; an empty stream
     * gives an empty array. The stream is left open for the caller to close.
     */
    public static byte[] inputStream2Byte(InputStream in) throws IOException {
        byte[] out;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        while (true) {
            int count = in.read(data, 0, 1024);
            if (count != -1) {
                outStream.write(data, 0, count);
            } else {
                out = outStream.toByteArray();
                break;
            }
        }
        return out;
    }
}
