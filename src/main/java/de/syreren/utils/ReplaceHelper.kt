package de.syreren.utils

import android.content.Context
import de.syreren.Mos
import de.syreren.views.LayeredView
import de.syreren.views.ViewStack
import java.util.regex.Pattern

object ReplaceHelper {

	/**
	 * Replaces variables in the form ##<position>##valueName##<position>##. If needed also in the form ##L<position>##valueName##L<position>##
	 *
	 * @param needed   also replace variables in the form ##L<position>##valueName##L<position>##
	 * @param view     the current view
	 * @param inJSON   replaced values shall be json encoded (special characters will be escaped)
	 */
	suspend fun replaceInString(context: Context, value: String, needed: Boolean, view: Any?, inJSON: Boolean): String {
		var s = value

		// SMART REPLACE
		var i = 0
		// One-element array used as an out-parameter that replaceWithPattern sets when the pattern
		// matched.
		var found = BooleanArray(1)
		do {
			// we could replace something new, so repeat until nothing more is found
			found[0] = false

			// Pass i only handles ##i## markers, and the loop ends at the first index with no
			// match. Text substituted in pass i is scanned again for ##i+1##. Example: with ##0##
			// and ##2## present but no ##1##, ##2## is left as is.
			val p = Pattern.compile("##$i##(.*?)##$i##")
			s = replaceWithPattern(context, s, view, p, found, inJSON)

			i++
		} while (found[0])

		if (needed) {
			// ##L<i>## markers are resolved only after all plain markers, with the same
			// stop-at-first-gap rule.
			i = 0
			do {
				// we could replace something new, so repeat until nothing more is found
				found[0] = false

				val p = Pattern.compile("##L$i##(.*?)##L$i##")
				s = replaceWithPattern(context, s, view, p, found, inJSON)

				i++
			} while (found[0])
		}

		return s
	}

	private suspend fun replaceWithPattern(context: Context, value: String?, view: Any?, p: Pattern, found: BooleanArray, inJSON: Boolean): String {
		var value = value
		if (value == null) return ""

		val m = p.matcher(value)
		val s = StringBuilder()

		var i = 0
		while (m.find()) {
			found[0] = true

			var part = replacePart(context, m.group(1), view)
			if (inJSON) {
				// Backslashes are escaped before quotes so the added backslashes aren't doubled:
				// a"b becomes a\"b.
				part = part.replace("\\", "\\\\").replace("\"", "\\\"")
			}

			// Copies the untouched text between the previous match and this one.
			s.append(value!!.substring(i, m.start())).append(part)

			i = m.end()
		}
		// Appends the text after the last match. With no match, the input comes back unchanged.
		s.append(value!!.substring(i))

		value = s.toString()

		return value
	}

	private suspend fun replacePart(context: Context, value: String?, view: Any?): String {
		var value = value
		if (value == null) return ""

		// parse the value
		val p = Regex(":")
		// The limit of 2 keeps later colons in the value: "form:f1:name" gives rule "form" and
		// value "f1:name".
		val parts = p.split(value, 2)
		// A marker with no colon is replaced by an empty string.
		if (parts.size < 2) return ""

		// translate the rule
		val rule = parts[0]
		val ruleValue = parts[1]

		var repl: String? = ""

		if (rule == "dataValue") {
			if (view is LayeredView) {
				repl = view.getFormValue(ruleValue)
			} else if (view is ViewStack) {
				val data = view.mData
				repl = data.getString(ruleValue) ?: ""
			}
		} else if (rule == "form") {
			val p = Regex(":")
			val parts = p.split(ruleValue, 2)

			val app = context.applicationContext as? Mos
			val form = app?.getForm(parts[0])

			if (form != null && parts.size > 1) {
				repl = form.getString(parts[1])
			}
		} else if (rule == "layerField") {
			val p = Regex(":")
			val parts = p.split(ruleValue, 2)

			if (parts.size <= 1 || view !is LayeredView) {
				return ""
			}

			val l = view.getLayer(parts[0]) ?: return ""

			repl = l.getField(parts[1], null)
		} else if (rule == "userSetting") {
			repl = SystemHelper.getSharedPrefString(context, ruleValue, "")
		}

		// Unknown rules and missing values also turn into an empty string, so the marker
		// disappears.
		if (repl == null) {
			repl = ""
		}

		return repl
	}
}
