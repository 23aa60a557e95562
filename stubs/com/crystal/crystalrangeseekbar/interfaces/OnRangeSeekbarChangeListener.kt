// Stand-in for CrystalRangeSeekbar (com.crystal:crystalrangeseekbar), which Maven Central does not
// serve: told both values of a CrystalRangeSeekbar whenever either changes.
package com.crystal.crystalrangeseekbar.interfaces

interface OnRangeSeekbarChangeListener {
    fun valueChanged(minValue: Number, maxValue: Number)
}
