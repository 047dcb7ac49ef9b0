package com.cybefen.sdk.model.paymentstatus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One payment attempt on an invoice in a payment status reply; a key missing from the body leaves
 * its field null.
 */
class InvoiceTransaction {

    @Expose
    @SerializedName("TransactionDate")
    var transactionDate: String? = null

    @Expose
    @SerializedName("PaymentGateway")
    var paymentGateway: String? = null

    @Expose
    @SerializedName("PaymentId")
    var paymentId: String? = null

    @Expose
    @SerializedName("TransactionStatus")
    var transactionStatus: String? = null

    @Expose
    @SerializedName("TransactionValue")
    var transactionValue: Double? = null
}
