/*
 * Lists the items of one redemption category and opens the landing page for a tapped item. The
 * owning activity hands over the item list through setDetailList before the fragment's view is
 * built. onCreateView wraps that list in a grid adapter inside a single card, or shows a
 * no-content image when the list is empty. cardViewOnClick picks a landing page type from the
 * item's Category and title, logs an analytics event and starts Activity_DetailLandingPage with
 * the item's details as extras.
 */
package id.co.mirafen.Activities.Home.RedeemPointsDetails;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.example.excitemobilesdk.CardViewMenu.CardViewMenu;
import com.example.excitemobilesdk.CardViewMenu.CardViewMenuAdapter;
import com.example.excitemobilesdk.CardViewMenu.CardViewMenuListener;
import com.example.excitemobilesdk.CustomGridView.GridViewMenu;
import com.example.excitemobilesdk.CustomGridView.GridViewMenuAdapter;
import com.example.excitemobilesdk.Utils.AppConstants;
import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.mirafen.Activities.DetailLandingPage.Activity_DetailLandingPage;
import id.co.mirafen.R;
import id.co.mirafen.Utils.AppSingletonCollection;

import java.util.ArrayList;

public class Fragment_RedeemDetails extends Fragment implements CardViewMenuListener {

    private RecyclerView recyclerView;
    private ArrayList<CardViewMenu> cardViewMenuArrayList;
    private CardViewMenuAdapter adapter;
    /**
     * Set only through setDetailList. onCreateView and cardViewOnClick both read it, so it must be
     * set before the view is created.
     */
    private ArrayList<GridViewMenu> arrRowProperties;
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Keeps the caller's list reference as it is.
     */
    public void setDetailList(ArrayList<GridViewMenu> menuList) {
        arrRowProperties = menuList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(
                R.layout.fragment_redeem_points_pulsa, container, false);

        GridViewMenuAdapter gridViewMenuAdapter = new GridViewMenuAdapter(getContext(), arrRowProperties, 75, 150);
        gridViewMenuAdapter.set_grid_menu_type(AppConstants.GRID_ITEM_SHOP);

        cardViewMenuArrayList = new ArrayList<>();
        // The whole category is one card whose grid adapter shows every item, so a tap's position
        // indexes arrRowProperties directly and cardIndex is only logged.
        cardViewMenuArrayList.add(new CardViewMenu("", "", gridViewMenuAdapter, 2, AppConstants.GRID_MODE_CARD));
        adapter = new CardViewMenuAdapter(cardViewMenuArrayList, getActivity(), this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

         // An empty list, as stored for a category whose request failed, shows the no-content
         // image and hides the scroll view; the adapter is still attached.
         if ( arrRowProperties.size() == 0){
             ImageView img_no_content = rootView.findViewById(R.id.img_no_content);
             img_no_content.setVisibility(View.VISIBLE);

             ScrollView scrollView = rootView.findViewById(R.id.scrollableContents);
             scrollView.setVisibility(View.GONE);
         }

        return rootView;
    }


    @Override
    public void cardViewOnClick(AdapterView<?> parent, View view, int position, long id, int cardIndex) {
        Log.d("index", "cardViewOnClick: " + cardIndex + ", position: " + position);

        String str_tranc_title = arrRowProperties.get(position).getMenuTitle();
        String str_category = arrRowProperties.get(position).getExtraProperties().get("Category");

        // Category "Pembayaran" gives 3 when the title contains Pascabayar, PDAM or BPJS, and 4
        // otherwise. Every other category gives 2, and the Pulsa test below then overrides it to
        // 5. For example, a Pembayaran item titled "PDAM Kota" yields 3.
        int detail_landing_page_Type = 2;
        if(str_category.contentEquals("Pembayaran")) {
            if ( str_tranc_title.contains("Pascabayar") || str_tranc_title.contains("PDAM") || str_tranc_title.contains("BPJS") ) {
                detail_landing_page_Type = 3; // Redemption Pembayaran
            } else {
                detail_landing_page_Type = 4; // Redemption Pembayaran
            }
        }else{
            detail_landing_page_Type = 2;
        }

        // For Pulsa, the affiliate name extra becomes a phone label built from the telno entry of
        // the user details, replacing the item title.
        if(str_category.contentEquals("Pulsa")) {
            detail_landing_page_Type = 5; // Redemption Pulsa

            str_tranc_title = "No. HP: "+ AppSingletonCollection.getInstance().get_userDetails().get("telno");
        }

        Intent intent = new Intent(getContext(), Activity_DetailLandingPage.class);
        intent.putExtra("bonus_point_ad_id", "123");
        intent.putExtra("bonus_point_affiliate_url", "null");
        intent.putExtra("bonus_point_type", str_category);
        intent.putExtra("bonus_point_affiliate_name", str_tranc_title);
        // The subtitle is the dot-grouped point string built by Activity_RedeemDetails, not a
        // number.
        intent.putExtra("bonus_point_given_point", arrRowProperties.get(position).getMenuSubtitle());
        intent.putExtra("bonus_point_detail_image", arrRowProperties.get(position).get_str_ImageResource());
        intent.putExtra("detail_landing_page_Type", detail_landing_page_Type);
        intent.putExtra("exchange_code", arrRowProperties.get(position).getExtraProperties().get("exchange_code"));
        // Both branches log the same event and user properties; only type 2 also passes
        // exchange_point_item_id.
        if ( detail_landing_page_Type == 2 ) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "dashboard");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "dashboard");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Redemption_Item");

            // Record
            mFirebaseAnalytics.logEvent("Redemption_Item", bundle);
            mFirebaseAnalytics.setUserProperty("Redemption_item_Category", str_category);
            mFirebaseAnalytics.setUserProperty("Redemption_item_Title", str_tranc_title);

            intent.putExtra("exchange_point_item_id", arrRowProperties.get(position).getExtraProperties().get("exchange_point_item_id"));
        }else{
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "dashboard");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "dashboard");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Redemption_Item");

            // Record
            mFirebaseAnalytics.logEvent("Redemption_Item", bundle);
            mFirebaseAnalytics.setUserProperty("Redemption_item_Category", str_category);
            mFirebaseAnalytics.setUserProperty("Redemption_item_Title", str_tranc_title);
        }

        startActivity(intent);


    }

    @Override
    public void cardViewShowAllOnClick(CardViewMenuAdapter.MenuViewHolder holder, int position, View view) {

    }
}
