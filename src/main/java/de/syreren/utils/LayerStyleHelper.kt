/*
 * Builds one Style by merging, in list order, each Style whose target matches and whose condition
 * evaluates to "true" in the given context. A condition is wrapped in an Evaluable once and, when
 * a cache map is passed, stored under its Style for reuse across calls.
 */
package de.syreren.utils

import de.syreren.JSON
import de.syreren.evaluable.Evaluable
import de.syreren.evaluable.EvaluateContext
import de.syreren.layers.subLayer.Style

object LayerStyleHelper {
	/**
	 * Returns null when either the target or the style list is null, and otherwise delegates to
	 * the single-target getStyle.
	 */
	suspend fun getNullableStyle(styles: List<Style>?,
	                       target: String?,
	                       conditionCache: MutableMap<Style, Evaluable>?,
	                       evaluateContext: EvaluateContext
	): Style? {
		return if (target != null && styles != null) {
			getStyle(styles, target, conditionCache, evaluateContext)
		} else {
			null
		}
	}


	suspend fun getStyle(styles: List<Style>,
	               target: String,
	               conditionCache: MutableMap<Style, Evaluable>?,
	               evaluateContext: EvaluateContext
	): Style {
		// Starts empty, so a call where nothing matches still returns a blank Style rather than
		// null.
		val returnStyle = Style()

		styles.forEach {
			// Styles targeting "default" are merged for every requested target, alongside exact
			// matches.
			if (target != it.target && "default" != it.target) return@forEach
			val conditionEvaluable = if (conditionCache != null && conditionCache.containsKey(it)) {
				conditionCache[it]
			} else {
				val cond: JSON? = it.condition
				if (cond != null) {
					val evaluable = Evaluable(cond)
					if (conditionCache != null) {
						conditionCache[it] = evaluable
					}
					evaluable
				} else {
					null
				}
			}
			// A style without a condition always applies; otherwise only an evaluated string equal
			// to "true" applies it.
			if (conditionEvaluable == null || conditionEvaluable.evaluate(evaluateContext) == "true") {
				returnStyle.merge(it)
			}
		}

		return returnStyle
	}


	/**
	 * Unlike the single-target version, "default" styles are not included here, and a style
	 * matching two listed targets is merged twice.
	 */
	suspend fun getStyle(styles: List<Style>?,
	               targets: List<String>?,
	               conditionCache: MutableMap<Style, Evaluable>?,
	               evaluateContext: EvaluateContext
	): Style? {
		if (targets == null || styles == null) return null

		val returnStyle = Style()

		targets.forEach { targetI ->
			styles.forEach {
				if (targetI != it.target) return@forEach
				val conditionEvaluable = if (conditionCache != null && conditionCache.containsKey(it)) {
					conditionCache[it]
				} else {
					val cond: JSON? = it.condition
					if (cond != null) {
						val evaluable = Evaluable(cond)
						if (conditionCache != null) {
							conditionCache[it] = evaluable
						}
						evaluable
					} else {
						null
					}
				}
				if (conditionEvaluable == null || conditionEvaluable.evaluate(evaluateContext) == "true") returnStyle.merge(it)
			}
		}

		return returnStyle
	}
}
