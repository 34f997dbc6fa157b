// Stand-in for EditCredit: an AppCompatEditText for card numbers that checks the number (13 to 19
// digits passing the Luhn check); the text is not reformatted and the styleable attrs are not read.
package mostafa.ma.saleh.gmail.com.editcredit;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EditCredit extends AppCompatEditText {
    public EditCredit(Context context) {
        super(context);
        init();
    }

    public EditCredit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditCredit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /** The text without space or dash separators. */
    public String getTextWithoutSeparator() {
        CharSequence text = getText();
        return text == null ? "" : text.toString().replaceAll("[\\s-]", "");
    }

    /** True for 13 to 19 digits that pass the Luhn check. */
    public boolean isCardValid() {
        String number = getTextWithoutSeparator();
        if (!number.matches("\\d{13,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
