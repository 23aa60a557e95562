/*
 * Holds a suspend function and runs it directly when run() is called.
 */
package de.syreren

class ServiceThreadInvokerCopy( val function: suspend () -> Unit) { suspend fun run() { function() } }
