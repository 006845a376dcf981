/*
 * Holds one in-memory instance, created on the first getInstance call, which screens read and
 * write through plain getters and setters. Nothing here is saved to storage. After the process
 * restarts, userDetails is null, while the stored login flag may still send the user straight to
 * home.
 */
package id.co.mirafen.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Data shared between screens for the session: the signed-in user's details, the redemption
 * categories, the partners and the screens under maintenance.
 */
public class AppSingletonCollection {

    private static AppSingletonCollection INSTANCE;

    /**
     * Null until login sets it.
     */
    private HashMap<String, String> userDetails;
    /**
     * The lists start empty, not null, until a setter passes null. Getters return the live list,
     * so any edit shows for every reader.
     */
    private ArrayList<TagDetails> redemption_category = new ArrayList<>();
    private ArrayList<PartnerDetails> partner_list = new ArrayList<>();
    private ArrayList<MaintenancePages> maintenance_list = new ArrayList<>();

    public static AppSingletonCollection getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppSingletonCollection();
        }
        return INSTANCE;
    }

    public HashMap<String, String> get_userDetails() {
        return userDetails;
    }

    public void set_userDetails(HashMap<String, String> userDetails) {
        this.userDetails = userDetails;
    }

    public ArrayList<TagDetails> get_redemption_category() {
        return redemption_category;
    }

    /**
     * Setters replace the reference rather than copying the list.
     */
    public void set_redemption_category(ArrayList<TagDetails> redemption_category) {
        this.redemption_category = redemption_category;
    }

    public ArrayList<PartnerDetails> get_partner_list() {
        return partner_list;
    }

    public void set_partner_list(ArrayList<PartnerDetails> partner_list) {
        this.partner_list = partner_list;
    }

    public ArrayList<MaintenancePages> get_maintenance_list() {
        return maintenance_list;
    }

    public void set_maintenance_list(ArrayList<MaintenancePages> maintenance_list) {
        this.maintenance_list = maintenance_list;
    }
}
