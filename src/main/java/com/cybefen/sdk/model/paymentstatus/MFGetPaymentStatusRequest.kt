package com.cybefen.sdk.model.paymentstatus

class MFGetPaymentStatusRequest {

    // Field names are serialized as-is, so they keep the capitalized JSON keys
    var Key: String = ""
    var KeyType: String = ""

    constructor()

    constructor(invoiceId: String = "", paymentId: String = "") : this() {
        // With both ids set, no branch matches and Key and KeyType stay empty; with neither set,
        // KeyType becomes PaymentId.
        when {
            invoiceId.isEmpty() -> {
                Key = paymentId
                KeyType = "PaymentId"
            }

            paymentId.isEmpty() -> {
                Key = invoiceId
                KeyType = "InvoiceId"
            }
        }
    }
}
