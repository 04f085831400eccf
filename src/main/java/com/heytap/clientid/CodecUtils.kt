/*
 * Helpers behind the client id: a JSON field lookup, Base64 text decoding, G0 id building, and a
 * reversible file format that encryptTo writes and decryptTo reads.
 */
@file:JvmName("CodecUtils")

package com.heytap.clientid

import android.os.Build
import android.util.Base64
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Returns the field as a string, or the default when the text is blank, is not a JSON object,
 * lacks the key or holds JSON null.
 */
fun getJsonString(rawJson: String, key: String, defaultValue: String): String {
    val json = parseJson(rawJson)
    val value = optJsonValue(json as? JSONObject, key, defaultValue)
    return value?.toString() ?: defaultValue
}

private fun optJsonValue(json: JSONObject?, key: String, default: Any?): Any? {
    return try {
        if (json == null || json.isNull(key)) default else json.get(key)
    } catch (e: Exception) {
        default
    }
}

private fun parseJson(s: String?): Any? {
    if (!isBlank(s)) {
        return try {
            JSONTokener(s).nextValue()
        } catch (e: JSONException) {
            null
        }
    }
    return null
}

fun String.decodeBase64(): String {
    val bytes = Base64.decode(this, Base64.DEFAULT)
    return String(bytes, Charsets.UTF_8)
}

/**
 * Replaces each byte outside 0-9, a-z and A-Z with '0' and hashes Build.MODEL plus the result.
 * Keeps hex characters 8 to 23 of the 32-character MD5, then appends a comma and the encoded form
 * of those sixteen characters. A blank input is returned unchanged.
 */
fun buildG0Id(imei: String): String? {
    if (isBlank(imei)) return imei

    var imeiBytes = imei.toByteArray(Charsets.UTF_8)
    for (i in imeiBytes.indices) {
        val b = imeiBytes[i]
        if ((b >= '0'.code.toByte() && b <= '9'.code.toByte()) ||
            (b >= 'a'.code.toByte() && b <= 'z'.code.toByte()) ||
            (b >= 'A'.code.toByte() && b <= 'Z'.code.toByte())) {
            continue
        } else {
            imeiBytes[i] = '0'.code.toByte()
        }
    }
    val src = android.os.Build.MODEL + String(imeiBytes, Charsets.UTF_8)
    var md5 = Md5Utils.md5(src)
    if (md5.isNotEmpty()) {
        md5 = md5.substring(8, 24)
    }
    return "G0$md5,${ByteEncoder.encode(md5.toByteArray(Charsets.UTF_8))}"
}

/**
 * Base64-encodes the bytes, XORs each byte in the first half with its index, and overwrites the
 * file, creating it and its parents if needed. For ten Base64 bytes, bytes 0 to 4 are XORed with 0
 * to 4, so byte 0 is unchanged. Returns false on failure.
 */
fun ByteArray.encryptTo(file: File): Boolean {
    if (!file.exists()) {
        file.parentFile?.mkdirs()
        file.createNewFile()
    }
    var fos: FileOutputStream? = null
    try {
        val base64 = Base64.encode(this, Base64.DEFAULT)
        val middle = base64.size / 2
        for (i in 0 until middle) {
            base64[i] = (base64[i].toInt() xor i).toByte()
        }
        fos = FileOutputStream(file)
        fos.write(base64)
        return true
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        try {
            fos?.flush()
            fos?.close()
        } catch (ignored: IOException) {
            ignored.printStackTrace()
        }
    }
    return false
}

/**
 * Undoes encryptTo by XORing the same first half with the index before Base64 decoding; returns
 * null when the file is missing or not a regular file.
 */
fun File.decryptTo(): String? {
    if (exists() && isFile) {
        val content = readText(Charset.defaultCharset()).toByteArray(Charsets.UTF_8)
        val middle = content.size / 2
        for (i in 0 until middle) {
            content[i] = (content[i].toInt() xor i).toByte()
        }
        val base64 = Base64.decode(content, Base64.DEFAULT)
        return String(base64, Charsets.UTF_8)
    }
    return null
}

/**
 * Treats null, and strings made only of characters at or below space, as blank.
 */
fun isBlank(s: String?): Boolean = s == null || "" == s.trim { it <= ' ' }
