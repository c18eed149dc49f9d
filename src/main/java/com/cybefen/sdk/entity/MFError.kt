/*
 * An SDK failure: a code from ErrorsEnum, such as -7, and its text.
 */
package com.cybefen.sdk.entity

data class MFError(val code: Int, val message: String)
