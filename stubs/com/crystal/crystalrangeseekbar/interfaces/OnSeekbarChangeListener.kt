// Stand-in for CrystalRangeSeekbar (com.crystal:crystalrangeseekbar), which Maven Central does not
// serve: told the value of a CrystalSeekbar whenever it changes.
package com.crystal.crystalrangeseekbar.interfaces

interface OnSeekbarChangeListener {
    fun valueChanged(number: Number)
}
