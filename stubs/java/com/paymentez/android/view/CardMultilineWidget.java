// Stand-in for the Paymentez SDK's CardMultilineWidget: a vertical form of four EditTexts (holder
// name, number, expiry MM/YY, CVC, in that order); getCard() builds a Card from them or gives null.
package com.paymentez.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.paymentez.android.model.Card;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardMultilineWidget extends LinearLayout {
    private static final Pattern EXPIRY = Pattern.compile("(\\d{1,2})\\s*/\\s*(\\d{2}|\\d{4})");

    private final EditText holderName;
    private final EditText number;
    private final EditText expiry;
    private final EditText cvc;

    public CardMultilineWidget(Context context) {
        this(context, null);
    }

    public CardMultilineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        holderName = field("Titular de la tarjeta",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        number = field("Número de tarjeta", InputType.TYPE_CLASS_NUMBER);
        expiry = field("MM/AA", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        cvc = field("CVC", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    private EditText field(String hint, int inputType) {
        EditText edit = new EditText(getContext());
        edit.setHint(hint);
        edit.setInputType(inputType);
        edit.setSingleLine(true);
        addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return edit;
    }

    /**
     * The typed card, or null unless the holder name is set, the number has 13 to 19 digits passing
     * the Luhn check, the expiry is a month not yet past and the CVC has 3 or 4 digits.
     */
    public Card getCard() {
        String name = holderName.getText().toString().trim();
        String digits = number.getText().toString().replaceAll("[\\s-]", "");
        Matcher date = EXPIRY.matcher(expiry.getText().toString().trim());
        String code = cvc.getText().toString().trim();
        if (name.isEmpty() || !luhnValid(digits) || !date.matches()) return null;
        if (!code.matches("\\d{3,4}")) return null;
        int month = Integer.parseInt(date.group(1));
        int year = Integer.parseInt(date.group(2));
        if (year < 100) year += 2000;
        Calendar now = Calendar.getInstance();
        int nowMonths = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
        if (month < 1 || month > 12 || year * 12 + month - 1 < nowMonths) return null;
        return new Card(name, digits, month, year);
    }

    private static boolean luhnValid(String digits) {
        if (!digits.matches("\\d{13,19}")) return false;
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }
}
