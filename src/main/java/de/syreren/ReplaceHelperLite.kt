/*
 * Expands placeholders in a string, level by level. First come numbered levels ##0##…##0##,
 * ##1##…##1## and so on, then, when needed is true, levels ##L0##, ##L1## and so on. Each pass
 * stops at the first level with no match. Each placeholder body has the form prefix:name. Only the
 * userSetting prefix resolves, to a shared-preference string. Every other body becomes empty. With
 * inJSON set, the inserted text is escaped for use inside a JSON string literal.
 */
package de.syreren

import android.content.Context
import de.syreren.utils.SystemHelper
import java.util.regex.Pattern

object ReplaceHelperLite {
    fun replaceInString(context : Context, string : String, needed: Boolean, inJSON : Boolean) : String {
        // A one-element array lets replaceWithPattern report a match back to the loop. Because
        // levels stop at the first miss, text holding ##0## and ##2## but no ##1## never has level
        // 2 replaced.
        val notEnded = booleanArrayOf(
                false
        )

        var result : String = string
        // Replace ##0##...##0##, ##1##...##1##, ... until a level has no match
        var i = 0
        do {
            notEnded[0] = false
            result = replaceWithPattern(context, result, Pattern.compile("##" + i + "##(.*?)##" + i + "##"), notEnded, inJSON)
            i++
        } while (notEnded[0])

        if (needed) {
            var j = 0
            do {
                notEnded[0] = false
                result = replaceWithPattern(context, result, Pattern.compile("##L" + j + "##(.*?)##L" + j + "##"), notEnded, inJSON)
                j++
            } while (notEnded[0])
        }
        return result
    }

    private fun replaceWithPattern(context : Context, string : String?, p : Pattern, externalNotEnded : BooleanArray, inJSON : Boolean) : String {
        if (string == null) return ""
        val m = p.matcher(string)
        val sb = StringBuilder()
        var i = 0
        // The lazy group makes two placeholders of the same level match separately. Text between
        // matches is copied from index i up to each match start.
        while (m.find()) {
            externalNotEnded[0] = true
            var toCheck = replacePart(context, m.group(1))
            if (inJSON) {
                // Backslashes are doubled before quotes are escaped. In the reverse order, the
                // backslash added before a quote would be doubled too. a"b becomes a\"b.
                toCheck = toCheck.replace("\\", "\\\\")
                toCheck = toCheck.replace("\"", "\\\"")
            }
            sb.append(string.substring(i, m.start())).append(toCheck)
            i = m.end()
        }
        sb.append(string.substring(i))
        return sb.toString()
    }

    private fun replacePart(context : Context, string : String?) : String {
        if (string == null) return ""
        // The body is split at the first colon only, so "userSetting:a:b" looks up the key "a:b".
        // A body without a colon yields an empty string.
        val arr = string.split(Regex(":"), 2)
        if (arr.size < 2) return ""
        return when (arr[0]) {
            "userSetting" -> SystemHelper.getSharedPrefString(context, arr[1], "") ?: ""
            else -> ""
        }
    }
}
