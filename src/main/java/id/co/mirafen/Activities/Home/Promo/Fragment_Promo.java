/*
 * Shows one promo as a full-size button whose background is the promo image, loaded by Picasso,
 * and reports taps and long presses to a Listener_Promo. The adapter sets the listener, type,
 * image URL and ID through setters before the view is created. onSaveInstanceState and onCreate
 * carry the three strings across recreation. The touch and long-click handlers share
 * isLongPressed, so one press yields either a tap report or a long-press report, not both.
 */
package id.co.mirafen.Activities.Home.Promo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import id.co.mirafen.R;

public class Fragment_Promo extends Fragment {
    private Listener_Promo listenerPromo;
    private String promoType;
    private String imageUrl;
    private String promoID;
    /**
     * Set by the long-click handler and cleared on the next press or release, so a release that
     * ends a long press sends no tap.
     */
    private boolean isLongPressed = false;
    /**
     * Packs pos, scale and image into an arguments bundle and has Fragment.instantiate build the
     * fragment by class name; the setters are not called on this path.
     */
    public static Fragment newInstance(Context context, int pos, float scale, String image) {
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        b.putString("image", image);
        return Fragment.instantiate(context, Fragment_Promo.class.getName(), b);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates gets no setter calls, so its promo comes back from the
        // saved state and its listener is the home screen that holds it.
        if (savedInstanceState != null) {
            promoType = savedInstanceState.getString("promoType");
            imageUrl = savedInstanceState.getString("imageUrl");
            promoID = savedInstanceState.getString("promoID");
            listenerPromo = (Listener_Promo) getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys here must match those read back in onCreate.
        super.onSaveInstanceState(outState);
        outState.putString("promoType", promoType);
        outState.putString("imageUrl", imageUrl);
        outState.putString("promoID", promoID);
    }

    public void setListenerPromo(Listener_Promo listenerPromo) {
        this.listenerPromo = listenerPromo;
    }

    public void setPromoType(String promoType) {
        this.promoType = promoType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public void setPromoID(String promoID) {
        this.promoID = promoID;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container there is nothing to show, so no view is made.
        if (container == null) {
            return null;
        }
        LinearLayout l = (LinearLayout)inflater.inflate(R.layout.content_promo, container, false);
        final Button buttonImage = l.findViewById(R.id.content);
        buttonImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // PRESSED
                    isLongPressed = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // RELEASED
                    if(!isLongPressed)
                    {
                        // A short press reports the promo's type and ID; a null listener here
                        // would throw, so one must be set or restored first.
                        listenerPromo.promoTouchUp(promoType,promoID);
                    } else {
                        isLongPressed = false;
                    }

                }
                // Not consumed, so the button's own handling runs and can detect the long press.
                return false;
            }
        });
        buttonImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Runs while the finger is still down, before ACTION_UP, so the flag is set in
                // time; returning true marks the long click as handled.
                isLongPressed = true;
                listenerPromo.promoTouchLong();
                return true;
            }
        });
        // Picasso calls back with the bitmap, which becomes the button's background; on failure or
        // before loading nothing changes, so the layout's own background stays.
        Target target = new Target() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);

                buttonImage.setBackground(background);
            }
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

        };
        // keep a strong reference to the target so Picasso does not lose it
        buttonImage.setTag(target);
        // Loading is asynchronous, so the view is returned before the image arrives.
        Picasso.get()
                .load(imageUrl)
                .into(target);
        return l;
    }
}
