// Stand-in for the Paymentez SDK's entry point: the card vault is a billing service that is not
// reached here, so addCard always answers onError (on the main thread) saying so.
package com.paymentez.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.paymentez.android.model.Card;
import com.paymentez.android.rest.TokenCallback;
import com.paymentez.android.rest.model.PaymentezError;

public final class Paymentez {
    private Paymentez() {}

    public static void addCard(Context context, String uid, String email, Card card,
                               TokenCallback callback) {
        PaymentezError error = new PaymentezError("gateway_unavailable", "",
                "The Paymentez card gateway is not available here; the card was not added.");
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(error));
    }
}
