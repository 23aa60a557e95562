package de.syreren

/**
 * An application that can ask the backend to spare memory (one backend thread, smaller store
 * caches).
 */
interface LowMemoryApplication {
    val lowMemory: Boolean
}
