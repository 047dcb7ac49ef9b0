/*
 * Holds the send-payment JSON reply; as a data class it compares, copies and prints by its four
 * nullable properties, mapped from capitalized keys.
 */
package com.cybefen.sdk.model.sendpayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MFSendPaymentResponse(
    @Expose
    @SerializedName("InvoiceId")
    var invoiceId: Double?,

    @Expose
    @SerializedName("InvoiceURL")
    var invoiceURL: String?,

    @Expose
    @SerializedName("CustomerReference")
    var customerReference: String?,

    @Expose
    @SerializedName("UserDefinedField")
    var userDefinedField: String?
)
