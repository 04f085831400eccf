/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lower-case hex characters, or an empty
 * string when MD5 is unavailable.
 */
package com.heytap.clientid

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Utils {
    @JvmStatic
    fun md5(sourceStr: String): String {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(sourceStr.toByteArray(Charsets.UTF_8))
            val bytes = digest.digest()
            val sb = StringBuffer("")
            for (b in bytes) {
                var i = b.toInt()
                // Maps a signed byte to 0-255 and pads it to two digits, so -1 gives ff and 5
                // gives 05.
                if (i < 0) i += 256
                if (i < 16) sb.append("0")
                sb.append(Integer.toHexString(i))
            }
            sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            ""
        }
    }
}
