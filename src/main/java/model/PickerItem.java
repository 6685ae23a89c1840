package model;

/** One entry of the tag-type picker: its label, icon and type id. */
public class PickerItem {
    public String showConetnt;
    public int iconRes;
    public String typeId;

    public PickerItem(String showConetnt, int iconRes, String typeId) {
        this.showConetnt = showConetnt;
        this.iconRes = iconRes;
        this.typeId = typeId;
    }
}
