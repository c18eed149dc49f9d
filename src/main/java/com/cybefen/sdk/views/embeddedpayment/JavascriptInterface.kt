/*
 * Receives callbacks from the card-view page and turns them into Kotlin results. The page calls
 * the annotated methods as Android.<name>, and WebView invokes them on a background thread rather
 * than the main thread. Submit outcomes go to callBack through MFSDKMain.callExecutePayment,
 * validate outcomes go to onSessionValidated, and card BIN and height changes go to their optional
 * listeners. The lateinit fields must be assigned before the page can call in.
 */
package com.cybefen.sdk.views.embeddedpayment

import android.app.Activity
import android.content.Context
import com.cybefen.sdk.entity.MFError
import com.cybefen.sdk.entity.MFSubmitCardViewResponse
import com.cybefen.sdk.entity.executepayment.MFExecutePaymentRequest
import com.cybefen.sdk.entity.paymentstatus.MFGetPaymentStatusResponse
import com.cybefen.sdk.enums.ErrorsEnum
import com.cybefen.sdk.views.MFResult
import com.cybefen.sdk.views.MFSDKMain

class JavascriptInterface(val context: Context) {

    /**
     * Shared with callExecutePayment, which writes the page's sessionId into this same object
     * before handing it on.
     */
    lateinit var request: MFExecutePaymentRequest
    lateinit var apiLang: String
    /**
     * Set by callValidate and cleared by deleteSessionData, so it holds the brand and session of
     * the last successful validation only.
     */
    var submitCardViewResponse: MFSubmitCardViewResponse? = null
    var onCardBinChanged: ((String) -> Unit)? = null
    var onCardHeightChanged: ((Float) -> Unit)? = null
    /**
     * Dereferenced with !!, so it must be assigned before validate() runs in the page; a null
     * value throws NullPointerException on the bridge thread.
     */
    var onSessionValidated: ((MFResult<String>) -> Unit)? = null
    var onInvoiceCreated: ((String) -> Unit)? = null
    lateinit var activity: Activity
    lateinit var callBack: (String, MFResult<MFGetPaymentStatusResponse>) -> Unit

    @android.webkit.JavascriptInterface
    fun callExecutePayment(sessionId: String) {
        // The request is changed in place, so whoever else holds it sees the new sessionId.
        request.sessionId = sessionId
        MFSDKMain.callExecutePayment(
            activity,
            request,
            apiLang,
            true,
            onInvoiceCreated,
            callBack
        )
    }

    @android.webkit.JavascriptInterface
    fun returnPaymentFailed(error: String) {
        // Reports a failure with an empty first argument and EMBEDDED_PAYMENT_ERROR's status code.
        // The page's error value arrives as the message text.
        callBack.invoke(
            "",
            MFResult.Fail(
                MFError(
                    ErrorsEnum.EMBEDDED_PAYMENT_ERROR.statusCode,
                    error
                )
            )
        )
    }

    @android.webkit.JavascriptInterface
    fun callValidate(cardBrand: String, sessionId: String) {

        submitCardViewResponse = MFSubmitCardViewResponse(
            cardBrand,
            sessionId
        )
        // Passes only the card brand onward; the sessionId stays in submitCardViewResponse for
        // later use.
        onSessionValidated!!.invoke(MFResult.Success(submitCardViewResponse!!.cardBrand))
    }

    @android.webkit.JavascriptInterface
    fun returnValidateFailed(error: String) {
        onSessionValidated!!.invoke(
            MFResult.Fail(
                MFError(
                    ErrorsEnum.EMBEDDED_PAYMENT_ERROR.statusCode,
                    error
                )
            )
        )
    }

    /**
     * After this call, any validate result from the page throws until onSessionValidated is
     * assigned again.
     */
    fun deleteSessionData() {
        submitCardViewResponse = null
        onSessionValidated = null
    }

    @android.webkit.JavascriptInterface
    fun onCardBinChanged(bin: String) {
        // Refers to the function-typed property, not this method, so the call is skipped when no
        // listener is set.
        onCardBinChanged?.invoke(bin)
    }

    @android.webkit.JavascriptInterface
    fun onCardHeightChanged(height: Float) {
        // The height is getBoundingClientRect().height from the page, in CSS pixels and not device
        // pixels.
        onCardHeightChanged?.invoke(height)
    }
}
