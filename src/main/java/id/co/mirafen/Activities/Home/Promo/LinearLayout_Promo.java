/*
 * A LinearLayout with just the two standard constructors, so it can be created in code or inflated
 * from XML.
 */
package id.co.mirafen.Activities.Home.Promo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The layout of one promo banner page.
 */
public class LinearLayout_Promo extends LinearLayout {

    public LinearLayout_Promo(Context context) {
        super(context);
    }

    public LinearLayout_Promo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
