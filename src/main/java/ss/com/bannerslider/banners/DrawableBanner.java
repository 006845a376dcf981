// A slide showing a drawable resource.
package ss.com.bannerslider.banners;

import android.os.Parcel;

/**
 * The drawable resource id, final, so a slide's image cannot change after it is built.
 */
public class DrawableBanner extends Banner {
    private final int drawable;

    public DrawableBanner(int drawable) {
        this.drawable = drawable;
    }

    /**
     * Reads in the order writeToParcel writes: the base constructor takes the position first, then
     * this reads the resource id.
     */
    private DrawableBanner(Parcel in) {
        super(in);
        drawable = in.readInt();
    }

    public int getDrawable() {
        return drawable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(drawable);
    }

    /**
     * Rebuilds DrawableBanner slides from a parcel; each slot of an array from newArray starts
     * null.
     */
    public static final Creator<DrawableBanner> CREATOR = new Creator<DrawableBanner>() {
        @Override
        public DrawableBanner createFromParcel(Parcel in) {
            return new DrawableBanner(in);
        }

        @Override
        public DrawableBanner[] newArray(int size) {
            return new DrawableBanner[size];
        }
    };
}
