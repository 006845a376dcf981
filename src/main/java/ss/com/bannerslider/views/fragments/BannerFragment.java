/*
 * Shows one Banner as a full-size image page. newInstance stores the banner as a Parcelable under
 * the "banner" key, onCreate reads it back, and onCreateView builds an AdjustableImageView for it.
 * Drawable banners load their drawable through Picasso; any other banner is cast to RemoteBanner,
 * and its URL is loaded with whichever placeholder and error drawable it has. Touches go to the
 * banner's own touch listener, and clicks report the banner's position to its click listener when
 * one is set.
 */
package ss.com.bannerslider.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.DrawableBanner;
import ss.com.bannerslider.banners.RemoteBanner;
import ss.com.bannerslider.events.OnBannerClickListener;
import ss.com.bannerslider.views.AdjustableImageView;

public class BannerFragment extends Fragment {
    private Banner banner;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must have been set through newInstance; without them getArguments returns null
        // and this line throws.
        banner = getArguments().getParcelable("banner");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (banner == null) throw new RuntimeException("banner cannot be null");

        final AdjustableImageView imageView = new AdjustableImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Adjusting view bounds lets the image keep its aspect ratio within the match-parent size.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(banner.getScaleType());

        if (banner instanceof DrawableBanner){
            DrawableBanner drawableBanner = (DrawableBanner) this.banner;
            Picasso.get().load(drawableBanner.getDrawable()).into(imageView);
        }else{
            //remote banner
            RemoteBanner remoteBanner = (RemoteBanner) this.banner;
            // The four branches cover each combination of present or absent placeholder and error
            // drawable, and each adds to the Picasso request only the ones that exist.
            if(remoteBanner.getErrorDrawable()==null && remoteBanner.getPlaceHolder()==null){
                Picasso.get().load(remoteBanner.getUrl()).into(imageView);
            }else if(remoteBanner.getPlaceHolder()!=null && remoteBanner.getErrorDrawable()!=null) {
                Picasso.get().load(remoteBanner.getUrl()).placeholder(remoteBanner.getPlaceHolder()).error(remoteBanner.getErrorDrawable()).into(imageView);
            }else if(remoteBanner.getErrorDrawable()!=null){
                Picasso.get().load(remoteBanner.getUrl()).error(remoteBanner.getErrorDrawable()).into(imageView);
            }else if(remoteBanner.getPlaceHolder()!=null){
                Picasso.get().load(remoteBanner.getUrl()).placeholder(remoteBanner.getPlaceHolder()).into(imageView);
            }
        }

        imageView.setOnTouchListener(this.banner.getOnTouchListener());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is fetched at click time, so one set after the view was built is
                // still used.
                final OnBannerClickListener bannerClickListener = BannerFragment.this.banner.getOnBannerClickListener();
                if (bannerClickListener != null) {
                    bannerClickListener.onClick(BannerFragment.this.banner.getPosition());
                }
            }
        });
        return imageView;
    }

    public static BannerFragment newInstance(Banner b) {
        final Bundle args = new Bundle();
        args.putParcelable("banner", b);
        final BannerFragment bannerFragment = new BannerFragment();
        bannerFragment.setArguments(args);
        return bannerFragment;
    }
}
