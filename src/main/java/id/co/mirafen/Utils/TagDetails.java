package id.co.mirafen.Utils;

/**
 * A redemption category: its tag id and its title, which names its tab.
 */
public class TagDetails {
    public String str_exchange_tag_id;
    public String str_exchange_tag_title;

    public TagDetails(String str_exchange_tag_id, String str_exchange_tag_title) {
        this.str_exchange_tag_id = str_exchange_tag_id;
        this.str_exchange_tag_title = str_exchange_tag_title;
    }
}
