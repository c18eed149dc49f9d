/*
 * Status codes of SDK errors; every failed embedded payment reports -7.
 */
package com.cybefen.sdk.enums

enum class ErrorsEnum(val statusCode: Int) {
    EMBEDDED_PAYMENT_ERROR(-7)
}
