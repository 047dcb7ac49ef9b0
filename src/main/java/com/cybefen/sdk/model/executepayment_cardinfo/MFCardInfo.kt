/*
 * Builds the card part of a payment request from either a saved token or raw card details, and can
 * later mark it as recurring.
 */
package com.cybefen.sdk.model.executepayment_cardinfo

import com.cybefen.sdk.utils.Const

class MFCardInfo {

    var card: CardInfo? = null

    /**
     * Defaults to true. The token constructor leaves it at that, while the card constructor sets
     * it from bypass3DS.
     */
    var Bypass3DS: Boolean? = true
    /**
     * Has no default, so each constructor must assign it: Const.KEY_TOKEN for a token,
     * Const.KEY_CARD for raw card details.
     */
    private var PaymentType: String

    private var IsRecurring: Boolean? = false
    private var IntervalDays: Int? = null

    /**
     * Stays null with the token constructor.
     */
    private var SaveToken: Boolean? = null

    private var Token: String? = null

    internal constructor(cardToken: String) {
        this.PaymentType = Const.KEY_TOKEN
        this.Token = cardToken
    }

    /**
     * JvmOverloads lets Java callers omit bypass3DS and saveToken, which then default to true and
     * false.
     */
    @JvmOverloads
    constructor(number: String, expiryMonth: String, expiryYear: String,
                securityCode: String, cardHolderName: String,
                bypass3DS: Boolean = true, saveToken: Boolean = false) {
        this.PaymentType = Const.KEY_CARD
        this.card = CardInfo(number, expiryMonth, expiryYear, securityCode, cardHolderName)
        this.SaveToken = saveToken
        this.Bypass3DS = bypass3DS
    }

    // Recurring payments never save the card token
    internal fun setRecurringIntervalDays(intervalDays: Int) {
        // Can run after either constructor, and replaces any saveToken value passed to it.
        this.IsRecurring = true
        this.IntervalDays = intervalDays
        this.SaveToken = false
    }

    data class CardInfo(
            var Number: String,
            var ExpiryMonth: String,
            var ExpiryYear: String,
            var SecurityCode: String,
            var CardHolderName: String
    )
}
