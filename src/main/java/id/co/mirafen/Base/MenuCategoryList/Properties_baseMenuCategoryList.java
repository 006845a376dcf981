/*
 * Holds one list row's data as public fields, which Fragment_baseMenuCategoryList reads directly.
 */
package id.co.mirafen.Base.MenuCategoryList;

import android.view.View;

/**
 * One row of a menu category list: a promo or voucher with its image, texts and tap action.
 */
public class Properties_baseMenuCategoryList {
    public String str_image_url;
    public String str_title;
    public String str_description;
    public String str_point;
    public String str_coupon_code;
    public String str_id;
    public View.OnClickListener onClickListener;
    public String str_end_date;
    /**
     * Defaults to "" and changes only through setVouchertype, which the constructor does not call.
     */
    public String str_voucher_type = "";

    /**
     * The fragment calls isEmpty on the image url and the coupon code, so pass "" rather than null
     * for those two.
     */
    public Properties_baseMenuCategoryList(String str_image_url, String str_title, String str_description, String str_point,
                                           String str_coupon_code, String str_id, View.OnClickListener onClickListener,
                                           String str_end_date) {
        this.str_image_url = str_image_url;
        this.str_title = str_title;
        this.str_description = str_description;
        this.str_point = str_point;
        this.str_coupon_code = str_coupon_code;
        this.str_id = str_id;
        this.onClickListener = onClickListener;
        this.str_end_date = str_end_date;
    }

    public void setVouchertype(String str_voucher_type) {
        this.str_voucher_type = str_voucher_type;
    }
}
