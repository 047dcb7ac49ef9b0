/*
 * Shows the payment SDK models end to end with Gson. It prints the JSON of a status request looked
 * up by invoice id and of a card payment. It then parses a sample status reply and prints the
 * invoice's fields, each item and each transaction.
 */
package com.cybefen.sdk.example;

import com.cybefen.sdk.model.executepayment_cardinfo.MFCardInfo;
import com.cybefen.sdk.model.paymentstatus.InvoiceItem;
import com.cybefen.sdk.model.paymentstatus.InvoiceTransaction;
import com.cybefen.sdk.model.paymentstatus.MFGetPaymentStatusRequest;
import com.cybefen.sdk.model.paymentstatus.MFGetPaymentStatusResponse;
import com.google.gson.Gson;

/**
 * The README's example of the payment SDK models: a status request, a card, and a status reply
 * parsed through Gson.
 */
public class PaymentModelsExample {

    public static void main(String[] args) {
        Gson gson = new Gson();

        // The payment id is empty, so the invoice id becomes the key with type InvoiceId, as the
        // tests check.
        MFGetPaymentStatusRequest request = new MFGetPaymentStatusRequest("1042", "");
        System.out.println("request: " + gson.toJson(request));

        // Gson writes the fixed payment type and flags that the model sets next to the card fields
        // passed in.
        MFCardInfo card = new MFCardInfo("4111111111111111", "12", "29", "123", "Sam Neighbor");
        System.out.println("card: " + gson.toJson(card));

        String reply = "{\"InvoiceId\":1042,\"InvoiceStatus\":\"Paid\",\"InvoiceValue\":25.5,"
                + "\"CustomerName\":\"Sam Neighbor\","
                + "\"InvoiceItems\":[{\"ItemName\":\"Parking\",\"Quantity\":1,\"UnitPrice\":25.5}],"
                + "\"InvoiceTransactions\":[{\"PaymentId\":\"P-77\",\"TransactionStatus\":\"Succeeded\"}]}";
        MFGetPaymentStatusResponse status = gson.fromJson(reply, MFGetPaymentStatusResponse.class);
        // The sample reply has no Comments key, so that field prints as null.
        System.out.println("invoice " + status.getInvoiceId() + ": " + status.getInvoiceStatus()
                + ", " + status.getInvoiceValue() + " for " + status.getCustomerName()
                + ", comments " + status.getComments());
        // The sample reply holds both lists, so neither loop meets a null here.
        for (InvoiceItem item : status.getInvoiceItems()) {
            System.out.println("  item " + item.getItemName() + " x" + item.getQuantity() + " at " + item.getUnitPrice());
        }
        for (InvoiceTransaction transaction : status.getInvoiceTransactions()) {
            System.out.println("  payment " + transaction.getPaymentId() + ": " + transaction.getTransactionStatus());
        }
    }
}
