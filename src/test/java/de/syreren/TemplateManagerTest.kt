/*
 * Runs TemplateManager against one shared JSON object: plain values, a whole double printed
 * without its fraction, a nested object printed as JSON, a section repeated for each array
 * element, the _curly_open key, alternative delimiter pairs, null data, and a template inside a
 * JSON object's string.
 */
package de.syreren

import org.junit.Assert.assertEquals
import org.junit.Test

class TemplateManagerTest {

    private val data = JSON("""{"name":"Ann","n":3.0,"r":2.5,"m":{"x":"y"},"items":[{"t":"a"},{"t":"b"}]}""")

    @Test
    fun mustacheFillsValuesSectionsAndCustomDelimiters() {
        assertEquals("Ann 3 2.5 {\"x\":\"y\"} ab {{", TemplateManager.applyTemplate(
            "{{name}} {{n}} {{r}} {{m}} {{#items}}{{t}}{{/items}} {{_curly_open}}", data))
        // the first delimiter pair that changes the text wins
        assertEquals("Ann {{name}}", TemplateManager.applyTemplate("<<name>> {{name}}", data, listOf("[[" to "]]", "<<" to ">>")))
        // With null data the text comes back unchanged.
        assertEquals("no data {{name}}", TemplateManager.applyTemplate("no data {{name}}", null))
        assertEquals("Ann", TemplateManager.applyTemplateJson(JSON("""{"title":"{{name}}"}"""), data)!!.getString("title"))
    }

    @Test
    fun aWholeNumberBeyondTheIntRangeIsWrittenInFull() {
        assertEquals("at 1700000000000", TemplateManager.applyTemplate("at {{ts}}", JSON("""{"ts":1700000000000.0}""")))
    }
}
