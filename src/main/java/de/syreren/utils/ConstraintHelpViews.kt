/*
 * Bundles nullable views, ConstraintLayout guidelines, their float margins, two maps from an Int
 * and Boolean pair to a view, and two spacer views into one mutable holder; every property
 * defaults to null or an empty map, so an instance can start empty and be filled later.
 */
package de.syreren.utils

import android.view.View
import android.widget.Space
import androidx.constraintlayout.widget.Guideline

/**
 * Generated equals, hashCode and copy cover all these var properties, so changing a property after
 * storing an instance in a hash set or as a map key changes its hash.
 */
data class ConstraintHelpViews(
    var nw : View? = null,
    var ne : View? = null,
    var sw : View? = null,
    var se : View? = null,
    var n : View? = null,
    var s : View? = null,
    var e : View? = null,
    var w : View? = null,
    var c : View? = null,
    var horizontalGuideLine : Guideline? = null,
    var horizontalGuideLineEnd : Guideline? = null,
    var verticalGuideLine : Guideline? = null,
    var verticalGuideLineEnd : Guideline? = null,
    var centerHorizontalGuideLine : Guideline? = null,
    var centerVerticalGuideLine : Guideline? = null,
    var horizontalGuideLineMargin : Float? = null,
    var horizontalGuideLineEndMargin : Float? = null,
    var verticalGuideLineMargin : Float? = null,
    var verticalGuideLineEndMargin : Float? = null,
    var centerHorizontalGuideLineMargin : Float? = null,
    var centerVerticalGuideLineMargin : Float? = null,
    var verticalMargins : Map<Pair<Int, Boolean>, View> = emptyMap(),
    var horizontalMargins : Map<Pair<Int, Boolean>, View> = emptyMap(),
    var horizontalGuideLineCenter : Space? = null,
    var verticalGuideLineCenter : Space? = null
)
