/*
 * Holds one log line: a type code, its timestamp text and message.
 */
package de.syreren.debug

data class Message(val type:Int, val timeStamp: String, val message: String)
