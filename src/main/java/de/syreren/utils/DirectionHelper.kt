/*
 * Snaps compass headings in degrees (-180..180) to one of eight 45° directions and ignores small
 * changes to stop jitter. turn asks shouldTurn, which compares the new heading against the last
 * stored direction. lastDirection is the only state; it is stored in -180..180 form, while turn
 * returns 0..360.
 */
package de.syreren.utils

class DirectionHelper {

    private var lastDirection: Float? = null

    private fun shouldTurn(deg: Float) : Boolean {
        if (lastDirection != null) {
            var ld = lastDirection!!
            var cd = deg

            if (ld < 0) ld += 360
            if (cd < 0) cd += 360

            // The dead band is ±32.5°, wider than half a sector (22.5°), so a heading must clearly
            // leave the current sector before the arrow moves.
            val minDeg = ld -32.5
            val maxDeg = ld + 32.5

            // leichtes zittern der Pfeile unterbinden
            if(cd >= minDeg && cd <= maxDeg) return false
            // These two checks compare across the 0/360 seam. For example, last 315 and new 10
            // gives 10 + 327.5 = 337.5 > 315, so it turns.
            if(cd -32.5 < 0 && cd + 327.5 <= ld) return false
            if(cd +32.5 > 360 && cd - 335.5 > ld) return false
        }
        return true
    }

    fun turn(deg: Float): Float {
        // Inside the dead band the previous direction is returned, shifted to 0..360, e.g. a
        // stored -90 returns 270.
        if (!shouldTurn(deg)) {
            var ok = lastDirection
            if (ok != null) {
                if (ok < 0) ok += 360
                return ok
            }
            return 0.0f
        }

        if(deg >= -22.5 && deg <= 22.5) {                //NORTH
            lastDirection = 0.0f
            return 0.0f
        }
        if (deg >= 22.5 && deg <= 67.5) {                //NORTH-EAST
            lastDirection = 45.0f
            return 45.0f
        }
        if (deg >= 67.5 && deg <= 112.5) {               //EAST
            lastDirection = 90.0f
            return 90.0f
        }
        if (deg >= 112.5 && deg <= 157.5) {              //SOUTH-EAST
            lastDirection = 135.0f
            return 135.0f
        }
        if ((deg >= 157.5 && deg <= 180) || (deg >= -180 && deg <= -157.5)) {  //SOUTH
            lastDirection = 180.0f
            return 180.0f
        }
        if (deg >= -157.5 && deg <= -112.5) {            //SOUTH-WEST
            lastDirection = -135.0f
            return 225.0f
        }
        if (deg >= -112.5 && deg <= -67.5) {             //WEST
            lastDirection = -90.0f
            return 270.0f
        }
        if (deg >= -67.5 && deg <= -22.5) {              //NORTH-WEST
            lastDirection = -45.0f
            return 315.0f
        }
        // Headings outside -180..180, or NaN, match no range and snap to north.
        lastDirection = 0.0f
        return 0.0f
    }

}
