// Stand-in for the Paymentez SDK's TokenCallback: the answer to Paymentez.addCard.
package com.paymentez.android.rest;

import com.paymentez.android.model.Card;
import com.paymentez.android.rest.model.PaymentezError;

public interface TokenCallback {
    void onSuccess(Card card);

    void onError(PaymentezError error);
}
