package com.cybefen.sdk.entity

/** What the card page answers once the card is submitted. */
data class MFSubmitCardViewResponse(val cardBrand: String, val sessionId: String)
