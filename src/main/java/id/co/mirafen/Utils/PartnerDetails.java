/*
 * Plain holder for one partner's fields, all kept as strings. Readers use the public fields
 * directly.
 */
package id.co.mirafen.Utils;

/**
 * One partner from partner/list, shown on the partner card and its merchant page.
 */
public class PartnerDetails {
    public String str_partner_id;
    public String str_partner_name;
    public String str_category_image_url;
    public String str_detail_page_image_url;
    public String str_app_store_url;
    public String str_play_store_url;
    public String str_description;
    public String str_how_to_earn_point;
    /**
     * Kept as the server's text; any reading of its meaning is left to the caller.
     */
    public String str_display_flag;

    /**
     * Nine String parameters in a row, so the compiler cannot catch swapped arguments. Keep each
     * call's order matched to the field order.
     */
    public PartnerDetails(String str_partner_id, String str_partner_name, String str_category_image_url,
                          String str_detail_page_image_url, String str_app_store_url, String str_play_store_url,
                          String str_description, String str_how_to_earn_point, String str_display_flag) {
        this.str_partner_id = str_partner_id;
        this.str_partner_name = str_partner_name;
        this.str_category_image_url = str_category_image_url;
        this.str_detail_page_image_url = str_detail_page_image_url;
        this.str_app_store_url = str_app_store_url;
        this.str_play_store_url = str_play_store_url;
        this.str_description = str_description;
        this.str_how_to_earn_point = str_how_to_earn_point;
        this.str_display_flag = str_display_flag;
    }
}
