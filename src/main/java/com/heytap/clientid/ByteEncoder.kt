package com.heytap.clientid

import java.util.zip.CRC32

/**
 * Check code of a client id: the CRC32 of its bytes as eight hex digits.
 */
object ByteEncoder {
    @JvmStatic
    fun encode(bytes: ByteArray): String {
        val crc = CRC32()
        crc.update(bytes)
        return String.format("%08x", crc.value)
    }
}
