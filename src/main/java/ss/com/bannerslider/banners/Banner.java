// Base of a slide shown by BannerSlider; only its position is parcelled, not its listeners.
package ss.com.bannerslider.banners;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import ss.com.bannerslider.events.OnBannerClickListener;

public abstract class Banner implements Parcelable {
    private int position;
    private View.OnTouchListener onTouchListener;
    private OnBannerClickListener onBannerClickListener;

    protected Banner() {
    }

    protected Banner(Parcel in) {
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ImageView.ScaleType getScaleType() {
        return ImageView.ScaleType.CENTER_CROP;
    }

    public View.OnTouchListener getOnTouchListener() {
        return onTouchListener;
    }

    public OnBannerClickListener getOnBannerClickListener() {
        return onBannerClickListener;
    }

    /** The slide's index in the slider, set by BannerSlider.setBanners. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
