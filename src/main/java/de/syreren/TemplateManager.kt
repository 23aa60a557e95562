/*
 * Renders Mustache templates against data, either as one string or by walking a map, list or JSON
 * tree and rendering every string leaf. Compiled templates are cached per delimiter pair, and the
 * pairs are tried in order until one changes the text; the tree entry points recurse through
 * applyTemplateAll down to the string renderer.
 */
package de.syreren

import android.util.LruCache
import com.samskivert.mustache.DefaultCollector
import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template

object TemplateManager {
  /**
   * Holds at most five compiled templates, keyed by the joined delimiter pair plus the raw text,
   * so the same text under other delimiters compiles separately.
   */
  private val cache = LruCache<Pair<String, String>, Template>(5)

  /**
   * JSON data is unwrapped to a map or list when it holds one; anything else passes through
   * unchanged.
   */
  private fun prepareData(data: Any?) = if (data is JSON) data.toMap() ?: data.toList() ?: data else data

  fun applyTemplate(template: String?, data: Any?, delimiters: List<Pair<String, String>> = listOf("{{" to "}}")): String? {
    if (template == null) return null
    if (data == null) return template

    val fixedData = prepareData(data)

    // The first pair whose output differs from the input wins; e.g. "a{{x}}" with x = 1 yields
    // "a1" under the default pair and later pairs are skipped.
    for (delimiter in delimiters) {
      val key = (delimiter.first + " " + delimiter.second) to template
      var tmpl = cache.get(key)

      if (tmpl == null) {
        tmpl = try {
          Mustache.compiler().withCollector(object : DefaultCollector() {
            // "_curly_open" and "_curly_closed" render literal braces
            override fun createFetcher(ctx: Any, name: String) = when (name) {
              "_curly_open" -> object : Mustache.VariableFetcher {
                override fun get(o: Any?, s: String?): Any = "{{"
              }
              "_curly_closed" -> object : Mustache.VariableFetcher {
                override fun get(o: Any?, s: String?): Any = "}}"
              }
              else -> super.createFetcher(ctx, name)
            }
          }).withFormatter(object : Mustache.Formatter {
            override fun format(value: Any?): String {
              if (value is Map<*, *>) return JSON(value).toString()
              if (value is List<*>) return JSON(value).toString()
              if (value is Double) {
                // Whole doubles print without a fraction: 3.0 becomes "3", while 2.5 stays "2.5".
                if (value % 1.0 == 0.0) return java.math.BigDecimal(value).toPlainString()
                return value.toString()
              }
              return value.toString()
            }
          }).emptyStringIsFalse(true).escapeHTML(false).defaultValue("").withDelims(delimiter.first + " " + delimiter.second).compile(template).apply {
            cache.put(key, this)
          }
        } catch (ex: Exception) {
          null
        }
      }

      if (tmpl != null) {
        val replacement = tmpl.execute(fixedData)
        if (replacement != template) return replacement
      }
    }

    return template
  }

  fun applyTemplateJson(template: JSON?, data: Any?, delimiters: List<Pair<String, String>> = listOf("{{" to "}}")): JSON? {
    return when {
      template == null -> null
      // Maps and lists are rebuilt with string leaves rendered; keys stay as they are.
      template.toMap() != null -> JSON(applyTemplate(template.toMap()!!, data, delimiters))
      template.toList() != null -> JSON(applyTemplate(template.toList()!!, data, delimiters))
      else -> {
        val string = template.toJSONString()
        // Scalars are rendered from their JSON string form and kept unchanged when that form is
        // null.
        if (string != null) JSON(applyTemplate(string, data, delimiters)) else template
      }
    }
  }

  private fun applyTemplate(template: Map<*, *>, data: Any?, delimiters: List<Pair<String, String>> = listOf("{{" to "}}")): Map<*, *> {
    return template.map {
      it.key to applyTemplateAll(it.value, data, delimiters)
    }.toMap()
  }

  private fun applyTemplate(template: List<*>, data: Any?, delimiters: List<Pair<String, String>> = listOf("{{" to "}}")): List<*> {
    return template.map {
      applyTemplateAll(it, data, delimiters)
    }
  }

  private fun applyTemplateAll(template: Any?, data: Any?, delimiters: List<Pair<String, String>> = listOf("{{" to "}}")): Any? {
    var replaced = template

    if (replaced is String) {
      replaced = applyTemplate(replaced, data, delimiters)
    } else if (replaced is JSON) {
      replaced = applyTemplateJson(replaced, data, delimiters)
    } else if (replaced is Map<*, *>) {
      replaced = applyTemplate(replaced, data, delimiters)
    } else if (replaced is List<*>) {
      replaced = applyTemplate(replaced, data, delimiters)
    }

    // Numbers, null and other non-text values come back unchanged.
    return replaced
  }
}
