// Told which slide was tapped.
package ss.com.bannerslider.events;

public interface OnBannerClickListener {
    void onClick(int position);
}
