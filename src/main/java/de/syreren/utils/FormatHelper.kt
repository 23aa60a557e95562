/*
 * Converts between Date and text. stringToDate tries ten SimpleDateFormat patterns in a fixed
 * order, then a numeric timestamp, and returns the epoch, Date(0), when nothing fits.
 * getUniversalDateTimeString runs that lenient parse and prints the result in UTC with
 * DATE_FORMAT, the pattern parseUniversalDate reads. Every call builds a new SimpleDateFormat, so
 * no formatter is shared between threads.
 */
package de.syreren.utils

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object FormatHelper {
    private const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
    const val DATE_FORMAT_2 = "yyyy-MM-dd-HH-mm-ss"
    private const val DATE_FORMAT_3 = "yyyy-MM-dd HH:mm:ss Z"
    private const val DATE_FORMAT_3_5 = "yyyy-MM-dd HH:mm:ssZ"
    private const val DATE_FORMAT_4 = "EEE, dd MMM yyyy HH:mm:ss z"
    private const val DATE_FORMAT_5 = "yyyyMMdd'T'HHmmssZ"
    private const val DATE_FORMAT_6 = "yyyy-MM-dd'T'HH:mm:ssZ"
    private const val DATE_FORMAT_7 = "yyyyMMdd'T'HHmmss"
    private const val DATE_FORMAT_8 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    private const val DATE_FORMAT_9 = "yyyy-MM-dd'T'HH:mm:ss'Z'"

    /**
     * Uses the default locale and time zone. A malformed pattern throws IllegalArgumentException
     * here, whereas formatDate catches it.
     */
    fun dateToString(date: Date, format: String): String {
        val dateFormat = SimpleDateFormat(format, Locale.getDefault())
        return dateFormat.format(date)
    }

    /**
     * The first pattern that parses wins. DateFormat.parse(String) may stop early and ignore
     * trailing text, so order matters: the offset-bearing patterns come before DATE_FORMAT, which
     * would read '2020-01-02 03:04:05 +0100' and drop the offset.
     */
    fun stringToDate(dateString: String?): Date {
        val df1 = SimpleDateFormat(DATE_FORMAT_3, Locale.US) as DateFormat
        val df2 = SimpleDateFormat(DATE_FORMAT_3_5, Locale.US) as DateFormat
        val df3 = SimpleDateFormat(DATE_FORMAT, Locale.US) as DateFormat
        val df4 = SimpleDateFormat(DATE_FORMAT_4, Locale.US) as DateFormat
        val df5 = SimpleDateFormat(DATE_FORMAT_5, Locale.US) as DateFormat
        val df6 = SimpleDateFormat(DATE_FORMAT_6, Locale.US) as DateFormat
        val df7 = SimpleDateFormat(DATE_FORMAT_7, Locale.US) as DateFormat
        val df10 = SimpleDateFormat(DATE_FORMAT_2, Locale.US) as DateFormat
        val df8 = SimpleDateFormat(DATE_FORMAT_8, Locale.US) as DateFormat
        val df9 = SimpleDateFormat(DATE_FORMAT_9, Locale.US) as DateFormat
        // Patterns 8 and 9 match a quoted literal Z instead of reading a zone, so UTC has to be
        // set here. df3, df7 and df10 have no zone field and use the device's default zone.
        df8.timeZone = TimeZone.getTimeZone("UTC")
        df9.timeZone = TimeZone.getTimeZone("UTC")
        // Empty text, and the words null or false in any letter case, count as no date.
        if (dateString.isNullOrEmpty() || dateString.equals("null", ignoreCase = true) || dateString.equals("false", ignoreCase = true)) {
            return Date(0)
        }
        try {
            return df1.parse(dateString) ?: Date(0)
        } catch (e: ParseException) {
            try {
                return df2.parse(dateString) ?: Date(0)
            } catch (e: ParseException) {
                try {
                    return df3.parse(dateString) ?: Date(0)
                } catch (e: ParseException) {
                    try {
                        return df4.parse(dateString) ?: Date(0)
                    } catch (e: ParseException) {
                        try {
                            return df5.parse(dateString) ?: Date(0)
                        } catch (e: ParseException) {
                            try {
                                return df6.parse(dateString) ?: Date(0)
                            } catch (e: ParseException) {
                                try {
                                    return df7.parse(dateString) ?: Date(0)
                                } catch (e: ParseException) {
                                    try {
                                        return df10.parse(dateString) ?: Date(0)
                                    } catch (e: ParseException) {
                                        try {
                                            return df8.parse(dateString) ?: Date(0)
                                        } catch (e: ParseException) {
                                            try {
                                                return df9.parse(dateString) ?: Date(0)
                                            } catch (e: ParseException) {
                                                // Fall back to a unix timestamp in seconds or milliseconds
                                                val timestamp = dateString.toLongOrNull()
                                                timestamp?.let {
                                                    // Values below 10^12 count as seconds: 1600000000
                                                    // becomes 1600000000000 ms, while 1600000000000 is
                                                    // used as it is.
                                                    return if (it < 1000000000000L) {
                                                        Date(it * 1000)
                                                    } else {
                                                        Date(it)
                                                    }
                                                }
                                                // This line is reached when the text is not a whole
                                                // number.
                                                return Date(0)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Null stays null, but unparseable non-null text becomes the epoch and is printed as the epoch
     * in UTC.
     */
    fun getUniversalDateTimeString(orig: String?): String? {
        orig ?: return null
        val date = stringToDate(orig)
        val df = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
        df.timeZone = TimeZone.getTimeZone("UTC")
        return df.format(date)
    }

    /**
     * Accepts only DATE_FORMAT, read as UTC. A failure is logged and gives null, so it differs
     * from a real epoch date.
     */
    fun parseUniversalDate(date: String?): Date? {
        date ?: return null
        var parsedDate: Date? = null
        val dateFormat = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        try {
            parsedDate = dateFormat.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return parsedDate
    }

    /**
     * TimeZone.getTimeZone falls back to GMT for unknown IDs. An invalid formatString throws
     * inside the try and yields the text Invalid Date.
     */
    fun formatDate(d: Date, formatString: String, timeZone: String): String {
        return try {
            val dateFormat = SimpleDateFormat(formatString, Locale.getDefault())
            dateFormat.timeZone = TimeZone.getTimeZone(timeZone)
            dateFormat.format(d)
        } catch (e: Exception) {
            e.printStackTrace()
            "Invalid Date"
        }
    }

    /**
     * Same as the overload above, but no ID lookup happens.
     */
    fun formatDate(d: Date, formatString: String, timeZone: TimeZone): String {
        return try {
            val dateFormat = SimpleDateFormat(formatString, Locale.getDefault())
            dateFormat.timeZone = timeZone
            dateFormat.format(d)
        } catch (e: Exception) {
            e.printStackTrace()
            "Invalid Date"
        }
    }
}
