package com.cybefen.sdk.model.paymentstatus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One line of an invoice in a payment status reply; a key missing from the body leaves its field null.
 */
class InvoiceItem {

    @Expose
    @SerializedName("ItemName")
    var itemName: String? = null

    @Expose
    @SerializedName("Quantity")
    var quantity: Int? = null

    @Expose
    @SerializedName("UnitPrice")
    var unitPrice: Double? = null
}
