/*
 * Holds the payment-status reply that Gson reads from JSON. Each capitalized JSON key maps through
 * @SerializedName onto a nullable camelCase property, and a key missing from the reply leaves its
 * property null. The no-argument constructor serves deserialization, while the full constructor
 * fills every property in one call.
 */
package com.cybefen.sdk.model.paymentstatus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MFGetPaymentStatusResponse {

    @Expose
    @SerializedName("InvoiceId")
    var invoiceId: Int? = null

    @Expose
    @SerializedName("InvoiceStatus")
    var invoiceStatus: String? = null

    @Expose
    @SerializedName("InvoiceReference")
    var invoiceReference: String? = null

    @Expose
    @SerializedName("CustomerReference")
    var customerReference: String? = null

    @Expose
    @SerializedName("CreatedDate")
    var createdDate: String? = null

    @Expose
    @SerializedName("ExpiryDate")
    var expiryDate: String? = null

    @Expose
    @SerializedName("InvoiceValue")
    var invoiceValue: Double? = null

    @Expose
    @SerializedName("Comments")
    var comments: String? = null

    @Expose
    @SerializedName("CustomerName")
    var customerName: String? = null

    @Expose
    @SerializedName("CustomerMobile")
    var customerMobile: String? = null

    @Expose
    @SerializedName("CustomerEmail")
    var customerEmail: String? = null

    @Expose
    @SerializedName("UserDefinedField")
    var userDefinedField: String? = null

    @Expose
    @SerializedName("InvoiceDisplayValue")
    var invoiceDisplayValue: String? = null

    /**
     * Nested arrays become lists of InvoiceItem and InvoiceTransaction elements; a missing key
     * leaves the list null, not empty.
     */
    @Expose
    @SerializedName("InvoiceItems")
    var invoiceItems: List<InvoiceItem>? = null

    @Expose
    @SerializedName("InvoiceTransactions")
    var invoiceTransactions: List<InvoiceTransaction>? = null

    /**
     * Leaves every property null; Gson can create the object through it and then set fields from
     * the JSON.
     */
    constructor()

    /**
     * Takes non-null strings and lists but stores them in nullable properties; only invoiceId and
     * invoiceValue may be passed as null.
     */
    constructor(
        invoiceId: Int?,
        invoiceStatus: String,
        invoiceReference: String,
        customerReference: String,
        createdDate: String,
        expiryDate: String,
        invoiceValue: Double?,
        comments: String,
        customerName: String,
        customerMobile: String,
        customerEmail: String,
        userDefinedField: String,
        invoiceDisplayValue: String,
        invoiceItems: List<InvoiceItem>,
        invoiceTransactions: List<InvoiceTransaction>
    ) {
        this.invoiceId = invoiceId
        this.invoiceStatus = invoiceStatus
        this.invoiceReference = invoiceReference
        this.customerReference = customerReference
        this.createdDate = createdDate
        this.expiryDate = expiryDate
        this.invoiceValue = invoiceValue
        this.comments = comments
        this.customerName = customerName
        this.customerMobile = customerMobile
        this.customerEmail = customerEmail
        this.userDefinedField = userDefinedField
        this.invoiceDisplayValue = invoiceDisplayValue
        this.invoiceItems = invoiceItems
        this.invoiceTransactions = invoiceTransactions
    }
}
