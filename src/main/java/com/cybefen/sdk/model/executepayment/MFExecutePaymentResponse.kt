/*
 * Holds the execute-payment reply as Gson maps it: each property is read from the JSON key in its
 * SerializedName, and every property is nullable, so a missing key leaves it null.
 */
package com.cybefen.sdk.model.executepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MFExecutePaymentResponse(
        @SerializedName("InvoiceId")
        @Expose
        var invoiceId: Int?,
        @SerializedName("IsDirectPayment")
        @Expose
        var isDirectPayment: Boolean?,
        @SerializedName("PaymentURL")
        @Expose
        var paymentURL: String?,
        @SerializedName("CustomerReference")
        @Expose
        var customerReference: String?,
        @SerializedName("UserDefinedField")
        @Expose
        var userDefinedField: String?
)
