/*
 * Settings the card view renders into its page. PaymentCardViewConfig names the country and the
 * session and carries an MFCardViewStyle, which nests the input, text, label and error styles.
 * Every style value has a default, so a caller passes only what it changes, as in
 * MFCardViewStyle(cardHeight = 130, tokenHeight = 180).
 */
package com.cybefen.sdk.entity

import com.cybefen.sdk.enums.MFFontFamily
import com.cybefen.sdk.enums.MFFontWeight

/**
 * What the embedded card view shows: the session it pays with and how it looks. Colours are ARGB
 * ints and sizes are CSS pixels.
 */
class PaymentCardViewConfig(
    val countryCode: String,
    val sessionId: String,
    val cardViewStyle: MFCardViewStyle = MFCardViewStyle()
)

/**
 * direction is the only mutable field. The loaded page gets "rtl" for "rtl", and "ltr" for any
 * other value such as "" or "INHERIT", except that "" gives "rtl" under an Arabic default locale.
 * The page watches its height only when cardHeight and tokenHeight differ.
 */
class MFCardViewStyle(
    var direction: String = "",
    val hideCardIcons: Boolean = false,
    val cardHeight: Int = 130,
    val tokenHeight: Int = 130,
    val input: MFCardViewInput = MFCardViewInput(),
    val text: MFCardViewText = MFCardViewText(),
    val label: MFCardViewLabel = MFCardViewLabel(),
    val error: MFCardViewError = MFCardViewError()
)

/**
 * An ARGB literal above 0x7FFFFFFF is a Long in Kotlin, so toInt keeps its bits as a negative Int.
 * The page gets "#rrggbb" in lower case without alpha: 0x8012ABCD becomes "#12abcd", and a
 * fontSize of 16 becomes "16px".
 */
class MFCardViewInput(
    val color: Int = 0xFF000000.toInt(),
    val fontSize: Int = 14,
    val fontFamily: MFFontFamily = MFFontFamily.SansSerif,
    val inputHeight: Int = 32,
    val inputMargin: Int = 3,
    val borderColor: Int = 0xFFC7C7C7.toInt(),
    val borderWidth: Int = 1,
    val borderRadius: Int = 8,
    val boxShadow: String = "",
    val placeHolder: MFCardViewFieldTexts = MFCardViewFieldTexts("Name On Card", "Number", "MM / YY", "CVV")
)

/** One text for each field of the card form. */
class MFCardViewFieldTexts(
    val holderName: String,
    val cardNumber: String,
    val expiryDate: String,
    val securityCode: String
)

class MFCardViewText(
    val saveCardText: String = "Save card number for future payments",
    val addCardText: String = "Use another card",
    val deleteAlertText: MFDeleteAlert = MFDeleteAlert()
)

class MFDeleteAlert(
    val title: String = "Delete Card",
    val message: String = "Are you sure you want to delete this card?",
    val confirm: String = "Yes",
    val cancel: String = "No"
)

class MFCardViewLabel(
    val display: Boolean = false,
    val color: Int = 0xFF000000.toInt(),
    val fontSize: Int = 13,
    val fontFamily: MFFontFamily = MFFontFamily.SansSerif,
    val fontWeight: MFFontWeight = MFFontWeight.Normal,
    val text: MFCardViewFieldTexts = MFCardViewFieldTexts("Card Holder Name", "Card Number", "Expiry Date", "Security Code")
)

class MFCardViewError(
    val borderColor: Int = 0xFFFF0000.toInt(),
    val borderRadius: Int = 8,
    val boxShadow: String = ""
)
