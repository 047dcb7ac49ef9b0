/*
 * Unit tests of the payment SDK's status request, card info and status reply models, run with
 * JUnit and Gson. They check how the request picks its key and key type from two ids, which fixed
 * fields a card payment carries once serialised, and how a reply maps its nested items and
 * transactions while leaving absent keys null.
 */
package com.cybefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cybefen.sdk.model.executepayment_cardinfo.MFCardInfo;
import com.cybefen.sdk.model.paymentstatus.MFGetPaymentStatusRequest;
import com.cybefen.sdk.model.paymentstatus.MFGetPaymentStatusResponse;
import com.cybefen.sdk.utils.Const;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

public class PaymentModelsTest {

    private final Gson gson = new Gson();

    @Test
    public void statusRequestPicksItsKeyFromTheIdGiven() {
        // An invoice id with an empty payment id makes the invoice id the key, typed InvoiceId.
        MFGetPaymentStatusRequest invoice = new MFGetPaymentStatusRequest("1042", "");
        assertEquals("1042", invoice.getKey());
        assertEquals("InvoiceId", invoice.getKeyType());

        MFGetPaymentStatusRequest payment = new MFGetPaymentStatusRequest("", "P-77");
        assertEquals("P-77", payment.getKey());
        assertEquals("PaymentId", payment.getKeyType());

        // With both ids given, the key and the key type both come back empty.
        MFGetPaymentStatusRequest both = new MFGetPaymentStatusRequest("1042", "P-77");
        assertEquals("", both.getKey());
        assertEquals("", both.getKeyType());

        // With neither id given, the key is empty but the type is still PaymentId, unlike the case
        // with both ids.
        MFGetPaymentStatusRequest neither = new MFGetPaymentStatusRequest("", "");
        assertEquals("", neither.getKey());
        assertEquals("PaymentId", neither.getKeyType());
    }

    @Test
    public void cardInfoIsSentAsACardPayment() {
        // The card is turned into a tree so that fields can be read by their JSON names. The
        // number sits inside a nested card object. PaymentType, SaveToken and Bypass3DS are not
        // constructor arguments, so the model itself sets them.
        JsonObject json = gson.toJsonTree(new MFCardInfo("4111", "12", "29", "123", "Sam")).getAsJsonObject();
        assertEquals(Const.KEY_CARD, json.get("PaymentType").getAsString());
        assertEquals("4111", json.getAsJsonObject("card").get("Number").getAsString());
        assertEquals(false, json.get("SaveToken").getAsBoolean());
        assertEquals(true, json.get("Bypass3DS").getAsBoolean());
    }

    @Test
    public void statusReplyParsesItemsAndTransactionsAndLeavesMissingKeysNull() {
        MFGetPaymentStatusResponse reply = gson.fromJson("{\"InvoiceId\":7,\"InvoiceStatus\":\"Paid\","
                + "\"InvoiceItems\":[{\"ItemName\":\"Parking\",\"Quantity\":2,\"UnitPrice\":4.5}],"
                + "\"InvoiceTransactions\":[{\"PaymentId\":\"P-1\",\"TransactionStatus\":\"Succeeded\"}]}",
                MFGetPaymentStatusResponse.class);
        assertEquals(Integer.valueOf(7), reply.getInvoiceId());
        assertEquals("Paid", reply.getInvoiceStatus());
        assertEquals("Parking", reply.getInvoiceItems().get(0).getItemName());
        // Quantity comes back as an Integer, so it is compared with a boxed value.
        assertEquals(Integer.valueOf(2), reply.getInvoiceItems().get(0).getQuantity());
        assertEquals("P-1", reply.getInvoiceTransactions().get(0).getPaymentId());
        // CustomerName is absent from the text, so Gson leaves it null.
        assertNull(reply.getCustomerName());
    }
}
