/*
 * Holds one drop-down entry: an id and a label of any type, plus an optional type id and type
 * label. The two-argument constructor leaves both type fields null.
 */
package id.co.mirafen.Utils.Widgets.DropDown;

public class DropDownObject {
    /**
     * The adapter shows this label only when it is a String.
     */
    public Object attribute_label;
    public String attribute_id;
    public String attribute_type_id;
    public String attribute_type_label;

    public DropDownObject(String attribute_id, Object attribute_label) {
        this.attribute_label = attribute_label;
        this.attribute_id = attribute_id;
    }

    public DropDownObject(String attribute_id, Object attribute_label, String attribute_type_id, String attribute_type_label) {
        this.attribute_label = attribute_label;
        this.attribute_id = attribute_id;
        this.attribute_type_id=attribute_type_id;
        this.attribute_type_label=attribute_type_label;
    }
}
