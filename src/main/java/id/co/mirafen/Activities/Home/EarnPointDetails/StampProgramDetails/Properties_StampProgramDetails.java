/*
 * A list-menu item for stamp program details that passes title, description, thumbnail and ID
 * unchanged to Properties_BasicListMenu.
 */
package id.co.mirafen.Activities.Home.EarnPointDetails.StampProgramDetails;

import id.co.mirafen.Utils.Properties_BasicListMenu;

public class Properties_StampProgramDetails extends Properties_BasicListMenu
{
    public Properties_StampProgramDetails(String title, String description, String thumbnail, String id)
    {
        super(title,description,thumbnail,id);
    }
}
