/*
 * Callbacks for a checkbox drop-down, cancelled or confirmed with the checked items.
 */
package id.co.mirafen.Utils.Widgets.DropDown;

import java.util.ArrayList;

public interface DropdownListener {
    void onCancel();
    void onOk(ArrayList<DropDownObject> selectArray);
}
