// Stand-in for the Paymentez SDK's PaymentezError: why the gateway refused a request.
package com.paymentez.android.rest.model;

public class PaymentezError {
    private final String type;
    private final String help;
    private final String description;

    public PaymentezError(String type, String help, String description) {
        this.type = type;
        this.help = help;
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public String getHelp() {
        return help;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return type + ": " + description;
    }
}
