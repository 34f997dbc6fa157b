// Part of the stand-in for the app's backend (the real backend is not part of this project).
package standin.server;

/**
 * The payment gateway behind every card and online method (kushki, kushki-int, paymentez,
 * pmz-int, paypal, test). The server only ever uses {@link Declining} unless a test passes its
 * own implementation to {@link StandInServer#setGateway}.
 */
public interface Gateway {

    /**
     * Charges the amount.
     *
     * @param method the app's payment method name
     * @param token  the card or payment token the app sent (a stored card's token for Paymentez)
     * @param amount the amount in US dollars, already discounted
     * @return true when the charge went through
     */
    boolean charge(String method, String token, double amount);

    /** The message the app shows when {@link #charge} returns false. */
    default String declineMessage() {
        return "El pago fue rechazado.";
    }

    /** The default gateway: it declines every charge, so nothing is ever paid. */
    final class Declining implements Gateway {
        @Override
        public boolean charge(String method, String token, double amount) {
            return false;
        }

        @Override
        public String declineMessage() {
            return "Pago rechazado: este servidor de prueba no procesa cobros.";
        }
    }
}
