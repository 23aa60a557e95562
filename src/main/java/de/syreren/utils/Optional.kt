package de.syreren.utils

/**
 * A value that may be missing ([value] null), and the time (ms) of the last update of the stale cache it
 * was served from, when it was ([staleTimestamp]; null for fresh data).
 */
class Optional<T>(val value: T?, val staleTimestamp: Long? = null)
