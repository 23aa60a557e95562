/*
 * Checks FormCondition.evaluate against a table of JSON conditions, each paired with the truth
 * value it should give. Operands are literal values, fields read from the view's form data, or
 * nested conditions. The view is a LayeredView whose AppContext JSON holds age "17" and name
 * "Ann", and no field named none. Each case is parsed afresh and evaluated against that one view.
 */
package de.syreren.utils.formRules

import de.syreren.AFNode
import de.syreren.AFStyle
import de.syreren.JSON
import de.syreren.NodeActivity
import de.syreren.utils.context.AppContext
import de.syreren.views.LayeredView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FormConditionTest {

    @Test
    fun operatorsOnValuesFieldsAndNestedConditions() {
        // The activity is only built, never created, and serves as the context the LayeredView
        // needs.
        val activity = Robolectric.buildActivity(NodeActivity::class.java).get()
        val view = LayeredView(AppContext(activity, AFNode("form"), null, AFStyle(), JSON("""{"age":"17","name":"Ann"}""")))
        fun v(s: String) = """{"type":"value","value":"$s"}"""
        fun f(s: String) = """{"type":"field","value":"$s"}"""
        // c puts its operands in the values array, so c("not") and c("and") give conditions with
        // no operands at all.
        fun c(op: String, vararg values: String) = """{"operator":"$op","values":[${values.joinToString(",")}]}"""
        fun holds(json: String) = FormCondition(JSON(json)).evaluate(view)
        // The expectations fix the semantics. eq is case-sensitive. Comparisons are numeric: age
        // gt "9" holds although "9" sorts after "17" as a string, and age le "17.0" holds. A
        // missing field compares below any number and below a present field. reg must match the
        // whole text, so "n+" fails on Ann. In and, only lowercase "true" counts, not "TRUE" or
        // "1". Empty and holds, empty or and empty not fail, and a condition without an operator
        // is false.
        val cases = listOf(
            c("eq", f("name"), v("Ann")) to true, c("eq", f("name"), v("ann")) to false,
            c("neq", f("name"), v("Bob")) to true, c("neq", f("none"), f("none")) to false,
            c("gt", f("age"), v("9")) to true, c("gt", v("9"), f("age")) to false,
            c("ge", f("age"), v("17")) to true, c("ge", v("16"), f("age")) to false,
            c("lt", v("9"), f("age")) to true, c("lt", f("age"), v("17")) to false,
            c("le", f("age"), v("17.0")) to true, c("le", f("age"), v("2")) to false,
            c("gt", f("none"), v("9")) to false, c("lt", f("none"), v("9")) to true,
            c("ge", f("none"), v("9")) to false, c("ge", f("age"), f("none")) to true, c("gt", f("age"), f("none")) to true,
            c("lt", f("age"), f("none")) to false,
            c("reg", f("name"), v("A.+")) to true, c("reg", f("name"), v("n+")) to false,
            c("not", v("false")) to true, c("not") to false,
            c("and", v("true"), """{"type":"condition","value":${c("eq", f("age"), v("17"))}}""") to true,
            c("and", v("TRUE"), v("1")) to false, c("and") to true,
            c("or", v("false"), """{"type":"condition","value":${c("lt", f("age"), v("18"))}}""") to true,
            c("or") to false,
            """{"values":[]}""" to false)
        // The case's JSON is the assertion message, so a failure names the condition that gave the
        // wrong result.
        for ((json, expected) in cases) assertEquals(json, expected, holds(json))
    }
}
