/*
 * Resolves one identifier string per process. getClientId first tries hardware identifiers through
 * a chain of lookups, each needing a phone-state permission. Below Android Q it then falls back to
 * a stored or newly built id. saveClientId keeps stored ids in step in three places: an in-memory
 * field, a SharedPreferences entry and a file in a hidden directory on external storage.
 * loadClientId reads the file, then a message file, then preferences. Every lookup swallows
 * exceptions and yields null or blank.
 */
package com.heytap.clientid

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.AppOpsManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Process
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.heytap.appops.AppOpsHelper
import java.io.File
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

@SuppressLint("SimpleDateFormat")
object ClientIdUtils {
    private val tag = ClientIdUtils::class.java.simpleName
    private const val ID_FILE_NAME = "e3c9997fed83a974"
    private const val MSG_FILE_NAME = "mcs_msg.ini"
    /**
     * Hidden directory on external storage that holds both id files; it is resolved once, when the
     * object is first used.
     */
    private val baseDir: String = "${Environment.getExternalStorageDirectory().path}${File.separator}.mcs"
    private val msgFilePath: String = "$baseDir${File.separator}$MSG_FILE_NAME"
    private val idFilePath: String = "$baseDir${File.separator}$ID_FILE_NAME.ini"
    /**
     * Set only on the fallback path of getClientId, so loadClientId calls made before that get no
     * preference values.
     */
    private var prefs: SharedPreferences? = null
    /**
     * Starts as blank rather than null, and getClientId treats blank as not yet resolved.
     */
    private var clientId: String? = ""
    // Class and method names used for the reflective device id lookup
    private val reflectClassName: String = "YW5kcm9pZC50ZWxlcGhvbnkuQ29sb3JPU1RlbGVwaG9ueU1hbmFnZXI=".decodeBase64()
    private val reflectMethodName: String = "Y29sb3JHZXRJbWVp".decodeBase64()
    /**
     * In-memory copy, written only by saveClientId.
     */
    private var cachedClientId: String? = null

    /**
     * Returns the in-memory id, or reloads it from storage when that is null or blank.
     */
    private fun getCachedClientId(): String? {
        if (cachedClientId == null || isBlank(cachedClientId)) {
            return loadClientId()
        }
        return cachedClientId
    }

    /**
     * Stores a non-blank id in preferences and, when storage is mounted, in the id file. The
     * in-memory copy is set even for blank values, and any failure is dropped.
     */
    private fun saveClientId(value: String?) {
        try {
            synchronized(this) {
                cachedClientId = value
                if (value != null && !isBlank(value)) {
                    prefs?.edit()?.putString("clientId", value)?.apply()
                    if (isExternalStorageMounted()) {
                        val bytes = value.toByteArray(Charsets.UTF_8)
                        bytes.encryptTo(File(idFilePath))
                    }
                }
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Reads the id file first. If that is blank and storage is mounted, takes the clientId field
     * of the message file's JSON, kept only when it contains A0 or G0. Otherwise falls back to
     * preferences, which also serve when any step throws.
     */
    private fun loadClientId(): String? {
        var value: String? = null
        try {
            value = File(idFilePath).decryptTo()
            if (isBlank(value) && isExternalStorageMounted()) {
                File(msgFilePath).apply {
                    if (exists() && isFile) {
                        val content = readText(Charset.defaultCharset())
                        if (!isBlank(content)) {
                            val extracted = getJsonString(content, "clientId", "")
                            value = if (extracted.contains("A0") || extracted.contains("G0")) {
                                extracted
                            } else {
                                ""
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            value = prefs?.getString("clientId", value)
        }
        if (isBlank(value)) value = prefs?.getString("clientId", value)
        return value
    }

    /**
     * Formats as yyMMddHHmmssSSS and keeps the first six characters (year, month and day);
     * computed once per process.
     */
    private val timeStamp: String by lazy {
        SimpleDateFormat("yyMMddHHmmssSSS").format(Date()).substring(0, 6)
    }

    /**
     * Takes the absolute hash of a UUID string, pads it with zeros and cuts it to nine characters,
     * so a hash of 12345 gives 123450000.
     */
    private fun generateRandomId(): String {
        var randomStr = Math.abs(UUID.randomUUID().toString().hashCode()).toString()
        while (randomStr.length < 9) {
            randomStr += "0"
        }
        return randomStr.substring(0, 9)
    }

    private fun isExternalStorageMounted(): Boolean {
        return try {
            if (Environment.getExternalStorageState() != null) {
                Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
            } else false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Throws IllegalArgumentException for a null context. Resolves the id under a class lock,
     * checking before and after locking, and returns an empty string instead of null.
     */
    @JvmStatic
    fun getClientId(context: Context?): String? {
        require(context != null) { "context is null.." }
        if (isBlank(clientId)) {
            synchronized(ClientIdUtils::class.java) {
                if (isBlank(clientId)) {
                    val appContext = context.applicationContext
                    clientId = getDeviceIdOrFallback(appContext)
                    // A usable device id ends the lookup. On Android Q and later the result is
                    // returned even when blank; clientId then stays blank, so a later call tries
                    // again.
                    if (!isBlank(clientId) && !isUnknownValue(clientId) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        return clientId
                    }
                    if (prefs == null) {
                        prefs = appContext.getSharedPreferences(ID_FILE_NAME, Context.MODE_PRIVATE)
                    }
                    var fallback: String? = getCachedClientId()
                    if (isBlank(fallback) || isUnknownValue(fallback)) {
                        // Six date characters plus nine random digits give fifteen characters.
                        var uid = timeStamp + generateRandomId()
                        if (uid.length < 15) {
                            uid = (uid + "123456789012345").substring(0, 15)
                        }
                        // buildG0Id returns G0, sixteen hex characters, a comma and an encoded
                        // tail; the comma is replaced by the six date characters before the id is
                        // saved.
                        fallback = buildG0Id(uid)?.replace(",", timeStamp)
                        saveClientId(fallback)
                    }
                    clientId = fallback
                }
            }
        }
        return clientId ?: ""
    }

    /**
     * Tries the reflective lookup first. On P and later it then tries the privileged IMEI/MEID
     * read, the plain read and the legacy device id. On O it skips the privileged read, and below
     * O only the legacy read runs. Any exception gives null.
     */
    private fun getDeviceIdOrFallback(context: Context): String? {
        return try {
            var deviceId: String? = getImei(context)
            if (deviceId == null) {
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                        deviceId = getImeiPrivileged(context)
                        if (deviceId == null) deviceId = getImeiOrMeid(context)
                        if (deviceId != null) return deviceId
                        deviceId = getDeviceIdLegacy(context)
                    }
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                        deviceId = getImeiOrMeid(context)
                        if (deviceId != null) return deviceId
                        deviceId = getDeviceIdLegacy(context)
                    }
                    else -> deviceId = getDeviceIdLegacy(context)
                }
            }
            deviceId
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns null without READ_PHONE_STATE. Below M the app-op step grants whenever the plain
     * check passes, because permissionToOp returns null there.
     */
    private fun getImei(context: Context): String? {
        val hasPhoneStatePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        } else {
            val pid = Process.myPid()
            val uid = Process.myUid()
            val packageName = context.packageName
            val permissionCheck = context.checkPermission(Manifest.permission.READ_PHONE_STATE, pid, uid)
            val checkResult = if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                PackageManager.PERMISSION_DENIED
            } else {
                val op = AppOpsHelper.permissionToOp(Manifest.permission.READ_PHONE_STATE)
                if (op == null) {
                    PackageManager.PERMISSION_GRANTED
                } else {
                    val result = AppOpsHelper.noteProxyOp(context, op, packageName)
                    if (result != AppOpsManager.MODE_ALLOWED) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED
                }
            }
            checkResult == PackageManager.PERMISSION_GRANTED
        }
        if (!hasPhoneStatePermission) return null
        return try {
            // Gets an instance from the class's static getDefault(Context) and calls the named
            // method for slot 0; a null or non-string result throws and becomes null.
            val clz = Class.forName(reflectClassName)
            val instanceMethod = clz.getMethod("getDefault", Context::class.java)
            val getImei = clz.getMethod(reflectMethodName, Int::class.javaPrimitiveType)
            getImei.invoke(instanceMethod.invoke(clz, context), 0) as String
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reads TelephonyManager.deviceId only when the caller or this app holds the permission.
     */
    @SuppressLint("MissingPermission")
    private fun getDeviceIdLegacy(context: Context): String? {
        return try {
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
            } else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reads the IMEI of slot 0, and the MEID of slot 0 when that read throws or is empty.
     */
    @SuppressLint("MissingPermission")
    @TargetApi(26)
    private fun getImeiOrMeid(context: Context): String? {
        return try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            var id: String? = null
            try { id = tm.getImei(0) } catch (_: Exception) {}
            if (TextUtils.isEmpty(id)) id = tm.getMeid(0)
            id
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Same reads as getImeiOrMeid, but only when READ_PRIVILEGED_PHONE_STATE is held.
     */
    @SuppressLint("MissingPermission")
    @TargetApi(28)
    private fun getImeiPrivileged(context: Context): String? {
        return try {
            if (context.checkCallingOrSelfPermission("android.permission.READ_PRIVILEGED_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                return null
            }
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            var id: String? = null
            try { id = tm.getImei(0) } catch (_: Exception) {}
            if (TextUtils.isEmpty(id)) id = tm.getMeid(0)
            id
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns the resolved id under clientId and the stored id under localId, with nulls turned
     * into empty strings.
     */
    @JvmStatic
    fun getClientInfo(context: Context): Map<String, String> {
        val primary = getClientId(context)
        val local = loadClientId()
        return mapOf(
            "clientId" to (primary ?: ""),
            "localId" to (local ?: "")
        )
    }

    /**
     * Matches unknown, null or 0, ignoring case; a null value does not match.
     */
    private fun isUnknownValue(value: String?): Boolean {
        return value.equals("unknown", ignoreCase = true) ||
            value.equals("null", ignoreCase = true) ||
            value.equals("0", ignoreCase = true)
    }

}
