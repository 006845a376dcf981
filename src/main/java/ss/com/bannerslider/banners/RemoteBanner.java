// A slide loading its image from a URL; the placeholder and error drawables are not parcelled.
package ss.com.bannerslider.banners;

import android.graphics.drawable.Drawable;
import android.os.Parcel;

public class RemoteBanner extends Banner {
    /**
     * Final, so a slide keeps the address it was built with; it is the only field of this class
     * that is parcelled.
     */
    private final String url;
    private Drawable placeHolder;
    private Drawable errorDrawable;

    public RemoteBanner(String url) {
        this.url = url;
    }

    /**
     * Reads in the order writeToParcel writes: the base constructor takes the position, then this
     * reads the URL, so placeHolder and errorDrawable are null on a restored slide.
     */
    private RemoteBanner(Parcel in) {
        super(in);
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public Drawable getPlaceHolder() {
        return placeHolder;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base must write first so the position comes ahead of the URL, matching the parcel
        // constructor's read order.
        super.writeToParcel(dest, flags);
        dest.writeString(url);
    }

    /**
     * Rebuilds RemoteBanner slides from a parcel; each slot of an array from newArray starts null.
     */
    public static final Creator<RemoteBanner> CREATOR = new Creator<RemoteBanner>() {
        @Override
        public RemoteBanner createFromParcel(Parcel in) {
            return new RemoteBanner(in);
        }

        @Override
        public RemoteBanner[] newArray(int size) {
            return new RemoteBanner[size];
        }
    };
}
