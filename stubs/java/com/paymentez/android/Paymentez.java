// Stand-in for the Paymentez SDK's entry point: the card vault is a billing service that is not
// reached here, so addCard refuses every card (onError, on the main thread) unless a test has set
// the card that it answers with.
package com.paymentez.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.paymentez.android.model.Card;
import com.paymentez.android.rest.TokenCallback;
import com.paymentez.android.rest.model.PaymentezError;

public final class Paymentez {
    private static volatile Card answer;

    private Paymentez() {}

    /** Sets the card that addCard answers with (tests only); null, the default, refuses every card. */
    public static void answerWith(Card card) {
        answer = card;
    }

    public static void addCard(Context context, String uid, String email, Card card,
                               TokenCallback callback) {
        Card added = answer;
        PaymentezError error = new PaymentezError("gateway_unavailable", "",
                "Tarjeta rechazada: este servicio de prueba no registra tarjetas.");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (added == null) callback.onError(error);
            else callback.onSuccess(added);
        });
    }
}
