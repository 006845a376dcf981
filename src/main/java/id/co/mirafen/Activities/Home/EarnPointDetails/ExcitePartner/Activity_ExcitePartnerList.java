/*
 * Lists every partner in the shared partner list as an image grid and opens the merchant page for
 * the one tapped. Cells are built in list order, one per partner, so a grid position is also that
 * partner's index in the list. That index is what gets passed on.
 */
package id.co.mirafen.Activities.Home.EarnPointDetails.ExcitePartner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.excitemobilesdk.CustomGridView.GridViewMenu;
import com.example.excitemobilesdk.CustomGridView.GridViewMenuAdapter;

import id.co.mirafen.Activities.Home.EarnPointDetails.MerchantDetails.Activity_MerchantDetails;
import id.co.mirafen.R;
import id.co.mirafen.Utils.AppSingletonCollection;
import id.co.mirafen.Utils.PartnerDetails;

import java.util.ArrayList;

/**
 * Every partner in a grid; a tap opens that partner's merchant page.
 */
public class Activity_ExcitePartnerList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excite_partner_list);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.card_title_excite_partner);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ArrayList<GridViewMenu> gridViewMenus = new ArrayList<>();
        // The list is read once, here in onCreate, so later changes to it do not show until the
        // activity is created again. The String constructor is used, so each cell loads its image
        // from the partner's category image URL.
        for (PartnerDetails partner : AppSingletonCollection.getInstance().get_partner_list()) {
            gridViewMenus.add(new GridViewMenu(partner.str_partner_name, partner.str_category_image_url));
        }
        GridView gridView = findViewById(R.id.gridview_partner);
        gridView.setAdapter(new GridViewMenuAdapter(this, gridViewMenus, 75, 75));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Activity_ExcitePartnerList.this, Activity_MerchantDetails.class);
                // Activity_MerchantDetails looks this index up in the same shared list, so the
                // list must keep the same order until that screen reads it.
                intent.putExtra("partner_index", position);
                startActivity(intent);
            }
        });
    }
}
