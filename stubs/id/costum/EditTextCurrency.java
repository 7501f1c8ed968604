package id.costum;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for the currency EditText library, which no registry serves here: a plain EditText
 * whose value is the number its digits make, so "Rp55.000" gives 55000.
 */
public class EditTextCurrency extends EditText {

    public EditTextCurrency(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCleanIntValue() {
        String digits = getText().toString().replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
