/*
 * Enumerates the modes: comparisons, regex matching and logical operators.
 */
package de.syreren.evaluable

enum class Mode  {EXISTS,EQUALS,STARTS_WITH,ENDS_WITH,NOT_EQUALS,GREATER_THAN,GREATER_EQUALS,LESS_THAN,LESS_EQUALS,MATCHES_REGEX,AND,OR,NOT}
