/*
 * Its constructor applies the Typeface cached by OpenSanTextView, so both widget types share one
 * instance of the font.
 */
package alritra.appmaisters.com.alritra.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText in the app's Open Sans typeface.
 */
public class OpenSanEditText extends EditText {

    public OpenSanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(OpenSanTextView.openSans(context));
    }
}
