/*
 * Builds the earn-points screen as a vertical list of cards, each wrapping a grid of menu items: a
 * fixed bonus-point card appears at once, while an online-shop card and a partner card are added
 * when two authorized GET requests answer. Both requests report to the same listener, so
 * onResponse tells them apart by URL, parses the JSON and changes the card list shared with the
 * RecyclerView adapter. Taps on a grid item or on a card's show-all control come back through the
 * card listener callbacks, which choose the next screen by card title and pass the category lists
 * or index filled in during parsing. Partner details are also stored in an app-wide singleton, in
 * the same order as the partner grid.
 */
package id.co.mirafen.Activities.Home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.excitemobilesdk.CardViewMenu.CardViewMenu;
import com.example.excitemobilesdk.CardViewMenu.CardViewMenuAdapter;
import com.example.excitemobilesdk.CardViewMenu.CardViewMenuListener;
import com.example.excitemobilesdk.CustomGridView.GridViewMenu;
import com.example.excitemobilesdk.CustomGridView.GridViewMenuAdapter;
import com.example.excitemobilesdk.Utils.AppConstants;
import com.example.excitemobilesdk.WebService.WebServiceRequest;
import com.example.excitemobilesdk.WebService.WebServiceSingleton;
import com.facebook.FacebookSdk;

import id.co.mirafen.Activities.Home.EarnPointDetails.BonusPointDetails.Activity_BonusPointMenuList;
import id.co.mirafen.Activities.Home.EarnPointDetails.ExcitePartner.Activity_ExcitePartnerList;
import id.co.mirafen.Activities.Home.EarnPointDetails.MerchantDetails.Activity_MerchantDetails;
import id.co.mirafen.Activities.Home.EarnPointDetails.OnlineShop.Activity_VoucherOnlineShopList;
import id.co.mirafen.Activities.WOF.WOF_Activity;
import id.co.mirafen.Base.Activity_baseFragment;
import id.co.mirafen.Database.AppDatabase;
import id.co.mirafen.R;
import id.co.mirafen.Utils.AppSingletonCollection;
import id.co.mirafen.Utils.PartnerDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every card, since it passes itself to the CardViewMenuAdapter.
 */
public class Activity_EarnPoint extends Activity_baseFragment implements View.OnClickListener , CardViewMenuListener{


    private ArrayList<GridViewMenu> gridViewMenus_bonusPoint, gridViewMenus_onlineShop;
    /**
     * Parallel lists of the promo categories: index i holds the name and id of the i-th item in
     * the promo response. They stay null until a promo response with a true status arrives, which
     * is also when the online-shop card that reads them first exists.
     */
    private ArrayList<String> gridViewMenus_titleColumn, gridViewMenus_categoryID;
    private RecyclerView recyclerView;
    private CardViewMenuAdapter adapter;
    /**
     * Backing list of the RecyclerView adapter, so any change here must be followed by
     * notifyDataSetChanged. Once both responses have arrived the order is online shop, bonus
     * point, partner.
     */
    private ArrayList<CardViewMenu> cardViewMenuArrayList;

    public Activity_EarnPoint() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LinearLayout mainView = (LinearLayout)inflater.inflate(R.layout.fragment_earnpoint, container, false);

        // These five items are shared by gridViewMenus_bonusPoint and the grid list below, so the
        // two lists hold the same objects.
        GridViewMenu menu1 = new GridViewMenu("Daftar", R.drawable.daftar);
        GridViewMenu menu2 = new GridViewMenu("Survey", R.drawable.survey);
        GridViewMenu menu3 = new GridViewMenu("Review", R.drawable.review);
        GridViewMenu menu4 = new GridViewMenu("Download", R.drawable.download);
        GridViewMenu menu5 = new GridViewMenu("Klik", R.drawable.klik);

        gridViewMenus_bonusPoint = new ArrayList<>();
        gridViewMenus_bonusPoint.add(menu1);
        gridViewMenus_bonusPoint.add(menu2);
        gridViewMenus_bonusPoint.add(menu3);
        gridViewMenus_bonusPoint.add(menu4);
        gridViewMenus_bonusPoint.add(menu5);

        // The lucky-wheel image opens the wheel-of-fortune screen directly, outside the card list.
        ImageView imageViewRedirectWOF = mainView.findViewById(R.id.imgbtn_redirect_luckywheel);
        imageViewRedirectWOF.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WOF_Activity.class);
                startActivity(intent);
            }
        });

        //Initialize adapter
        ArrayList<GridViewMenu> gridViewMenus = new ArrayList<>();

        gridViewMenus.add(menu1);
        gridViewMenus.add(menu2);
        gridViewMenus.add(menu3);
        gridViewMenus.add(menu4);
        gridViewMenus.add(menu5);

        // The bonus card is built with its item count, here 5, from the size of this list.
        GridViewMenuAdapter gridViewMenuAdapter = new GridViewMenuAdapter(getContext(), gridViewMenus);


        // Initialize Array List for CardViewMenu
        cardViewMenuArrayList = new ArrayList<>();

        //Add Card Item
        cardViewMenuArrayList.add(new CardViewMenu(getString(R.string.card_title_bonus_point), "Dapatkan bonus point dengan melakukan aksi gratis", gridViewMenuAdapter, gridViewMenus.size()));

        //Initialize Card View Menu Adapter
        adapter = new CardViewMenuAdapter(cardViewMenuArrayList, getActivity(), this);

        //Initialize Layout manager for recycler view
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        // The adapter is attached before the requests are sent, so the cards added later by
        // onResponse only need a data-change notice.
        recyclerView = mainView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        onCreateView(mainView);

        /*PROMO*/
        getPromoCategoryList();
        /*PARTNER*/
        getPartnerList();

        return mainView;
    }

    /**
     * Shows the progress indicator and queues the promo-category request; its answer is handled in
     * onResponse under the same URL.
     */
    public void getPromoCategoryList()
    {
        showProgress(true);
        // This URL must stay equal to the one onResponse compares against, or the response will
        // match no branch and be dropped.
        WebServiceRequest jsonObjectRequest = new WebServiceRequest(Request.Method.GET,"https://mobile-api.points.example/v1.0/promo/categories/",webServiceRequestListener);
        Map<String, String> customHeader = new HashMap<>();
        // The stored access token is sent as the whole Authorization value, with no scheme prefix
        // added here.
        customHeader.put("Authorization",AppDatabase.getAppDatabase(FacebookSdk.getApplicationContext()).tokenDao().access_token());
        jsonObjectRequest.setCustomHeader(customHeader);
        jsonObjectRequest.setCacheMode(false);
        WebServiceSingleton.getInstance(FacebookSdk.getApplicationContext()).addToRequestQueue(jsonObjectRequest,"excite_obj_req");
    }

    /**
     * Queues the partner-list request without touching the progress indicator; the indicator shown
     * for the promo request is hidden by whichever response arrives first.
     */
    public void getPartnerList()
    {
        WebServiceRequest jsonRequest = new WebServiceRequest(Request.Method.GET, "https://mobile-api.points.example/v1.0/partner/list", webServiceRequestListener);
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("Authorization", AppDatabase.getAppDatabase(FacebookSdk.getApplicationContext()).tokenDao().access_token());
        jsonRequest.setCustomHeader(headerParams);
        jsonRequest.setCacheMode(false);
        WebServiceSingleton.getInstance(FacebookSdk.getApplicationContext()).addToRequestQueue(jsonRequest,"excite_obj_req");
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Nothing is added to the card list on failure, so the screen keeps only the cards it already
     * has; any further handling is left to the base class.
     */
    @Override
    public void onErrorResponse(int requestMethod, String currentLink, VolleyError error) {
        super.onErrorResponse(requestMethod, currentLink, error);
    }

    /**
     * cardViewID is the card's index in cardViewMenuArrayList, and position is the tapped item
     * within that card's grid. The card at that index is told by its title, since the indexes
     * shift while the online-shop card is missing.
     */
    @Override
    public void cardViewOnClick(AdapterView<?> parent, View v, int position, long id, int cardViewID) {
        String cardTitle = cardViewMenuArrayList.get(cardViewID).getTitle();
        if(cardTitle.equals(getString(R.string.card_title_online_shop))) {
            Intent intent = new Intent(getActivity(), Activity_VoucherOnlineShopList.class);
            // The two lists are in the same order as the grid items, so the tapped position
            // doubles as the tab index in the voucher list.
            intent.putStringArrayListExtra("CategoryID", gridViewMenus_categoryID);
            intent.putStringArrayListExtra("TitleColumn", gridViewMenus_titleColumn);
            intent.putExtra("TAB_CURRENT_INDEX", position);
            intent.putExtra("TAB_TITLE", cardViewMenuArrayList.get(cardViewID).getTitle());
            startActivity(intent);
        } else if(cardTitle.equals(getString(R.string.card_title_bonus_point))) {
            Intent intent = new Intent(getActivity(), Activity_BonusPointMenuList.class);
            intent.putExtra("TAB_CURRENT_INDEX", position);
            intent.putExtra("TAB_TITLE", cardViewMenuArrayList.get(cardViewID).getTitle());
            startActivity(intent);
        } else if(cardTitle.equals(getString(R.string.card_title_excite_partner))) {
            Intent intent = new Intent(getActivity(), Activity_MerchantDetails.class);
            // The grid position is a valid partner index because the partner grid items and the
            // PartnerDetails list are appended in the same loop, in the same order.
            intent.putExtra("partner_index", position);
            startActivity(intent);
        }
    }

    @Override
    public void onResponse(int requestMethod, String currentLink, String response) {
        // Hides the progress indicator for either response, before the URL is checked.
        showProgress(false);
        // Both requests share one listener, so the link chooses which parser runs.
        if(currentLink == "https://mobile-api.points.example/v1.0/promo/categories/") {
            /*PROMO ONLINE SHOP*/
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The status arrives as a string; Boolean.valueOf yields true only for "true" in
                // any case, so a value such as "1" counts as false and no card is added.
                Boolean status  = Boolean.valueOf(jsonObject.getString("status"));

                if(status)
                {
                    JSONArray dataArr = jsonObject.getJSONArray("data");
                    // The lists are assigned before the loop, so if a JSONException stops it
                    // midway they keep the items read so far while no online-shop card is added.
                    gridViewMenus_onlineShop = new ArrayList<>();
                    gridViewMenus_titleColumn = new ArrayList<>();
                    gridViewMenus_categoryID = new ArrayList<>();

                    // Each entry supplies its name twice, as grid label and tab title, plus an id
                    // and an image URL; an entry without any of these keys throws and ends the
                    // whole parse.
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject dataItem = dataArr.getJSONObject(i);
                        gridViewMenus_titleColumn.add(dataItem.getString("name"));
                        gridViewMenus_categoryID.add(dataItem.getString("id"));
                        gridViewMenus_onlineShop.add(new GridViewMenu(dataItem.getString("name"), dataItem.getString("img_url")));
                    }

                    //Initialize adapter
                    GridViewMenuAdapter gridViewMenuAdapter_onlineShop = new GridViewMenuAdapter(getContext(), gridViewMenus_onlineShop);

                    //Add Card for Online Shop
                    cardViewMenuArrayList.add(0, new CardViewMenu(getString(R.string.card_title_online_shop), "Dapatkan Cashback point dengan belanja online", gridViewMenuAdapter_onlineShop, 4, AppConstants.CARD_VIEW_STATIC_MODE));
                    // The card was inserted at index 0, so it ends up first whatever the arrival
                    // order: if the partner response came first the list goes from [bonus,
                    // partner] to [online shop, bonus, partner].
                    adapter.notifyDataSetChanged();
                }

            }
            catch(JSONException e)
            {
                // Malformed responses are ignored
            }
        }
        else if(currentLink == "https://mobile-api.points.example/v1.0/partner/list")
        {
            try {

                JSONObject jsonObject = new JSONObject(response);
                Boolean status  = Boolean.valueOf(jsonObject.getString("status"));

                // Both lists are filled together so that index i of the grid and of the partner
                // list describe the same partner.
                ArrayList<PartnerDetails> _tmp_partner_list = new ArrayList<>();
                ArrayList<GridViewMenu> gridViewMenus_partner = new ArrayList<>();
                if(status)
                {
                    JSONArray dataArr = jsonObject.getJSONArray("data");
                    for(int index = 0;index < dataArr.length();index++)
                    {
                        // Every one of the nine keys read below must be present; one missing key
                        // throws, and then neither the singleton nor the card list is changed.
                        JSONObject dataItem = dataArr.getJSONObject(index);
                        //Declare item for grid view menu
                        GridViewMenu gridViewMenu = new GridViewMenu(dataItem.getString("partner_name"), dataItem.getString("category_image_url"));
                        //Add grid view menu item into array list
                        gridViewMenus_partner.add(gridViewMenu);

                        //Add partner item details into array list
                        PartnerDetails partnerDetails = new PartnerDetails(
                                dataItem.getString("partner_id"),
                                dataItem.getString("partner_name"),
                                dataItem.getString("category_image_url"),
                                dataItem.getString("detail_page_image_url"),
                                dataItem.getString("app_store_url"),
                                dataItem.getString("play_store_url"),
                                dataItem.getString("description"),
                                dataItem.getString("how_to_earn_point"),
                                dataItem.getString("display_flag"));

                        // Kept in step with gridViewMenus_partner so that partner_index in
                        // cardViewOnClick points at the matching details.
                        _tmp_partner_list.add(partnerDetails);

                    }
                    // Reached only after the loop has finished, so the singleton never holds a
                    // partly parsed list.
                    AppSingletonCollection.getInstance().set_partner_list(_tmp_partner_list);
                    //Initialize adapter
                    GridViewMenuAdapter gridViewMenuAdapter_partner = new GridViewMenuAdapter(getContext(), gridViewMenus_partner, 75, 75);

                    //Add Excite Partner Card Item
                    cardViewMenuArrayList.add(new CardViewMenu(getString(R.string.card_title_excite_partner), "Dapatkan point dari partner Excite", gridViewMenuAdapter_partner, gridViewMenus_partner.size()));
                    // The partner card is appended at the end, after the bonus card and after the
                    // online-shop card if that one exists.
                    adapter.notifyDataSetChanged();
                }


            }
            catch(JSONException e)
            {
                // Malformed responses are ignored
            }
        }

    }


    /**
     * Here position is the card's index, and as in cardViewOnClick the card is told by its title.
     * The online-shop and bonus cards open their lists at the first tab, and the partner card
     * opens the full partner list.
     */
    @Override
    public void cardViewShowAllOnClick(CardViewMenuAdapter.MenuViewHolder holder, int position, View v) {
        String cardTitle = cardViewMenuArrayList.get(position).getTitle();
        if(cardTitle.equals(getString(R.string.card_title_online_shop))) {
            Intent intent = new Intent(getActivity(), Activity_VoucherOnlineShopList.class);
            intent.putStringArrayListExtra("CategoryID", gridViewMenus_categoryID);
            intent.putStringArrayListExtra("TitleColumn", gridViewMenus_titleColumn);
            // Show-all has no tapped item, so the list always opens on its first tab.
            intent.putExtra("TAB_CURRENT_INDEX", 0);
            intent.putExtra("TAB_TITLE", cardViewMenuArrayList.get(position).getTitle());
            startActivity(intent);
        } else if(cardTitle.equals(getString(R.string.card_title_bonus_point))) {
            Intent intent = new Intent(getActivity(), Activity_BonusPointMenuList.class);
            intent.putExtra("TAB_CURRENT_INDEX", 0);
            intent.putExtra("TAB_TITLE", cardViewMenuArrayList.get(position).getTitle());
            startActivity(intent);
        } else if(cardTitle.equals(getString(R.string.card_title_excite_partner))) {
            // No index is passed, since the whole partner list is shown.
            Intent intent = new Intent(getActivity(), Activity_ExcitePartnerList.class);
            startActivity(intent);
        }
    }

}
