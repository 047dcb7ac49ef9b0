/*
 * Carries the reply to a direct card payment, with Gson filling each property from the JSON key in
 * its SerializedName. The returned card details use the nested MFCardInfo.CardInfo type.
 */
package com.cybefen.sdk.model.executepayment_cardinfo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * errorMessage falls back to an empty string only when the constructor is called without it. Every
 * other property has no default and must be passed.
 */
data class DirectPaymentResponse(
        @SerializedName("Status")
        @Expose
        var status: String?,
        @SerializedName("ErrorMessage")
        @Expose
        var errorMessage: String? = "",
        @SerializedName("PaymentId")
        @Expose
        var paymentId: String?,
        @SerializedName("Token")
        @Expose
        var token: String?,
        @SerializedName("RecurringId")
        @Expose
        var recurringId: String?,
        @SerializedName("CardInfo")
        @Expose
        var cardInfo: MFCardInfo.CardInfo?,
        @SerializedName("PaymentURL")
        @Expose
        var paymentURL: String?
)
