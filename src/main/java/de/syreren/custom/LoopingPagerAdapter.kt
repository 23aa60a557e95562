package de.syreren.custom

/**
 * Maps looping pager positions onto real item positions and count.
 */
interface LoopingPagerAdapter {
    fun getRealPosition(position: Int): Int
    fun getRealCount(): Int
}
