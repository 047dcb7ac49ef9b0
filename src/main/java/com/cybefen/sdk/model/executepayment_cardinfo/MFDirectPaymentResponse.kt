/*
 * Pairs a direct payment's card reply with a payment-status reply, which is a new
 * MFGetPaymentStatusResponse() when none is given.
 */
package com.cybefen.sdk.model.executepayment_cardinfo

import com.cybefen.sdk.model.paymentstatus.MFGetPaymentStatusResponse

data class MFDirectPaymentResponse(
        var mfPaymentStatusResponse: MFGetPaymentStatusResponse = MFGetPaymentStatusResponse(),
        var cardInfoResponse: DirectPaymentResponse
)
