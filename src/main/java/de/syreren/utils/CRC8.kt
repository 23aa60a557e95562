package de.syreren.utils

import java.io.ByteArrayInputStream
import java.io.InputStream

object CRC8 {
    private const val INITIAL_REGISTER_VALUE: Byte = 0x00

    /**
     * Bitwise CRC-8 with polynomial 0x97, MSB first, no final XOR; empty input returns reg.
     */
    private fun simpleCRC(s: InputStream, reg: Byte): Byte {
        // High bits from sign extension or shifting never reach the low eight, which toByte keeps.
        var crcRegister = reg.toInt()

        // 1 Byte vom Stream lesen
        var inputByte = s.read()
        // Solange ein Byte erfolgreich eingelese wurde (EOF nicht erreicht)
        while (inputByte != -1) {
            // Byte in das Register (low byte) xoren
            crcRegister = crcRegister xor inputByte
            // 8 mal nach links schieben und XOR mit dem Generator
            for (i in 0..7) {
                if ((crcRegister and 0x80) != 0) {
                    crcRegister = crcRegister shl 1
                    crcRegister = crcRegister xor 0x97
                } else {
                    crcRegister = crcRegister shl 1
                }
            }

            // Naechstes byte lesen
            inputByte = s.read()
        }

        return (crcRegister xor 0x00).toByte()
    }

    private fun simpleCRC(buffer: ByteArray, register: Byte): Byte {
        val s = ByteArrayInputStream(buffer)
        return simpleCRC(s, register)
    }

    fun simpleCRC(buffer: ByteArray): Byte {
        return simpleCRC(buffer, INITIAL_REGISTER_VALUE)
    }
}
