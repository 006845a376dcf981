package id.co.mirafen.Utils;

/**
 * A basic list entry: title, description, thumbnail and id.
 */
public class Properties_BasicListMenu {
    public String title;
    public String description;
    public String thumbnail;
    public String id;

    public Properties_BasicListMenu(String title, String description, String thumbnail, String id) {
        this.title = title;
        this.description = description;
        this.thumbnail = thumbnail;
        this.id = id;
    }
}
