package id.co.mirafen.Utils;

/**
 * A screen under maintenance: the activity's full class name and, for the detail page, the
 * exchange code it applies to.
 */
public class MaintenancePages {
    public String str_activities_name;
    public String str_activities_detail_id;

    public MaintenancePages(String str_activities_name, String str_activities_detail_id) {
        this.str_activities_name = str_activities_name;
        this.str_activities_detail_id = str_activities_detail_id;
    }
}
