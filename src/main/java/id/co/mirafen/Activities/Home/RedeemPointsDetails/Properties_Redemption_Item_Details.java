/*
 * Plain holder that pairs one redemption GridViewMenu with a description string through getters
 * and setters. Both fields stay null until their setter is called.
 */
package id.co.mirafen.Activities.Home.RedeemPointsDetails;

import com.example.excitemobilesdk.CustomGridView.GridViewMenu;

public class Properties_Redemption_Item_Details {

    private GridViewMenu grid_redeem_item;
    private String str_redemption_description;

    public Properties_Redemption_Item_Details(){

    }

    public void set_redemption_item(GridViewMenu redeem_item){
        grid_redeem_item =redeem_item;
    }

    public GridViewMenu get_redemption_item(){
        return grid_redeem_item;
    }

    public void set_redemption_description(String description){
        str_redemption_description = description;
    }

    public String get_redemption_description(){
        return str_redemption_description;
    }


}
