/*
 * Annotation carrying one class reference, kept at runtime for reflective lookup.
 */
package de.syreren

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.reflect.KClass

@Retention(AnnotationRetention.RUNTIME)
annotation class ParcelClass(val arg: KClass<*>)
