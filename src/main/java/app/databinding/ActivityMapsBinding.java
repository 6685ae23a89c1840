/*
 * Holds the six views of the main screen, set once by the constructor. MapsActivity builds it from
 * findViewById in the constructor's argument order and wires the two page buttons, the list button
 * and the add button to MapsTabClickListener kinds 0 to 3.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/** The views of activity_maps.xml. */
public final class ActivityMapsBinding {
    public final ImageView leftButton;
    public final ImageView rightButton;
    public final RecyclerView tagList;
    public final TextView tagListButton;
    public final TextView selectedTagName;
    public final View addButton;

    public ActivityMapsBinding(ImageView leftButton, ImageView rightButton, RecyclerView tagList, TextView tagListButton, TextView selectedTagName, View addButton) {
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.tagList = tagList;
        this.tagListButton = tagListButton;
        this.selectedTagName = selectedTagName;
        this.addButton = addButton;
    }
}
