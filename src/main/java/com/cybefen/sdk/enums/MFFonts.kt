/*
 * Font choices for the card page; each constant's value is the CSS keyword that the page receives.
 */
package com.cybefen.sdk.enums

/** A font family of the card page, with its CSS value. */
enum class MFFontFamily(val value: String) {
    SansSerif("sans-serif"),
    Serif("serif"),
    Monospace("monospace")
}

/** A font weight of the card page, with its CSS value. */
enum class MFFontWeight(val value: String) {
    Normal("normal"),
    Bold("bold"),
    Lighter("lighter")
}
