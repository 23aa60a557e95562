/*
 * Enumerates four arithmetic transforms plus date parsing and formatting.
 */
package de.syreren.evaluable

enum class Transform {ADD,SUB,MUL,DIV,PARSE_DATE,FORMAT_DATE}
