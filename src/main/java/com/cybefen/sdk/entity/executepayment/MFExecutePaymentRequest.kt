/*
 * ExecutePayment posts both fields; a null sessionId leaves SessionId out.
 */
package com.cybefen.sdk.entity.executepayment

/** Pays [invoiceValue]; an embedded payment pays it with the card view's [sessionId]. */
class MFExecutePaymentRequest(val invoiceValue: Double) {
    var sessionId: String? = null
}
