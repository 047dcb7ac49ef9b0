/*
 * Receives a server request's outcome: success object, failure text or error text.
 */
package com.wellafen.neighbor.services;

public interface ServerResponseInterface {

    void OnSuccessFromServer(Object object);

    void OnFailureFromServer(String typeError);

    void OnError(String error);
}
