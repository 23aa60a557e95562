/*
 * Holds a suspend function, and run() simply invokes it.
 */
package de.syreren

class ServiceThreadInvoker(val function: suspend () -> Unit) { suspend fun run() { function() } }
