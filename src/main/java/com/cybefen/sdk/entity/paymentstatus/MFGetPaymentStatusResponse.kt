package com.cybefen.sdk.entity.paymentstatus

/** An invoice's payment status, as the payment gateway answers it. */
data class MFGetPaymentStatusResponse(
    val invoiceId: String,
    val invoiceStatus: String,
    val invoiceValue: Double
)
