/*
 * Builds the promo carousel pages. The pager asks getItem for a position, which wraps it onto one
 * promo in the JSON list and configures a new Fragment_Promo with that promo's image URL, type, ID
 * and the shared listener. getCount repeats the list LOOPS times so the pager seems to loop. Page
 * count, loop count and first page live in static fields that each constructor overwrites, so they
 * hold the values of the most recently built adapter.
 */
package id.co.mirafen.Activities.Home.Promo;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_Promo extends FragmentPagerAdapter implements ViewPager.PageTransformer {
    private ArrayList<JSONObject> array_property_promo;
    private Listener_Promo listenerPromo;
    private LinearLayout_Promo cur = null;
    private LinearLayout_Promo next = null;
    private Context context;
    private FragmentManager fm;
    private float scale;
    public static final float BIG_SCALE = 0.45f;
    public static final float SMALL_SCALE = 0.45f;
    public static final float DIFF_SCALE = BIG_SCALE- SMALL_SCALE;
    private static int PAGES = 0;
    private static int LOOPS = 0;
    private static int FIRST_PAGE = 0;
    public Adapter_Promo(Context context, FragmentManager fm, ArrayList<JSONObject> array_property_promo, int mfirst_page, int pages, int mloops, Listener_Promo mlistenerPromo) {
        super(fm);
        this.fm=fm;
        this.context=context;
        FIRST_PAGE =mfirst_page;
        PAGES=pages;
        LOOPS=mloops;
        this.listenerPromo=mlistenerPromo;
        this.array_property_promo=array_property_promo;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == FIRST_PAGE)
            scale = BIG_SCALE;
        else
            scale = SMALL_SCALE;
        // Wraps the pager position onto the promo list; with PAGES 3, position 7 maps to promo 1.
        // PAGES must be above zero.
        position = position % PAGES;
        Fragment_Promo myFragment = new Fragment_Promo();
        myFragment.setListenerPromo(this.listenerPromo);
        try {
            myFragment.setImageUrl(array_property_promo.get(position).getString("img_url"));
            myFragment.setPromoType(array_property_promo.get(position).getString("promo_type"));
            // Affiliate promos carry their ID in affiliate_id, and all other types carry it in
            // campaign_id.
            if(array_property_promo.get(position).getString("promo_type").contentEquals("affiliate"))
            {
                myFragment.setPromoID(array_property_promo.get(position).getString("affiliate_id"));
            }else
            {
                myFragment.setPromoID(array_property_promo.get(position).getString("campaign_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  myFragment;
    }

    @Override
    public int getCount() {
        return PAGES*LOOPS;
    }

    @Override
    public void transformPage(View page, float position) {

    }


}
