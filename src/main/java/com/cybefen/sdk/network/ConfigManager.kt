/*
 * Global gateway address; MFSDKMain requests it plus "/v2/" and the call name.
 */
package com.cybefen.sdk.network

object ConfigManager {
    /** Address of the payment gateway that serves the card page's session.js and the payments; the SDK's caller sets it. */
    var embeddedPaymentBaseURL: String = ""
}
