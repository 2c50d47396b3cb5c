/*
 * A TextView whose constructor applies a lazily created, process-wide Typeface; OpenSanEditText
 * reads the same cache through the package-private openSans method.
 */
package alritra.appmaisters.com.alritra.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's Open Sans typeface.
 */
public class OpenSanTextView extends TextView {
    /**
     * Null until the first view is built; after that it holds the font for the life of the
     * process.
     */
    private static Typeface openSans;

    public OpenSanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(openSans(context));
    }

    /**
     * Loaded once from the assets and shared by every view that uses it.
     */
    static Typeface openSans(Context context) {
        if (openSans == null) {
            openSans = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
        }
        return openSans;
    }
}
