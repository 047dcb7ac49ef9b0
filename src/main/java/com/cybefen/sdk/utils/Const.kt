package com.cybefen.sdk.utils

/**
 * Values of the card info's PaymentType: a saved card token, or a card typed in full.
 */
object Const {
    const val KEY_TOKEN = "token"
    const val KEY_CARD = "card"
}
