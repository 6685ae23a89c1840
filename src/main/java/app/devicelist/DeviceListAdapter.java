/*
 * Binds a list of DeviceListBean rows into a RecyclerView. Each row shows the tag name, an icon
 * chosen by type, and the location name and time when a location name exists. It also shows an
 * around indicator, a gray or dark name color for bound or unbound devices, and a selection
 * marker. A tap on the row goes to DeviceSelectClick, and a tap on the menu area goes to
 * PopupMenuClick. The popup click classes read the public listener fields and the devices list,
 * and setDevices is how every change is pushed back so rows are rebound.
 */
package app.devicelist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import common.CommonUtils;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.india.R;

import java.util.ArrayList;
import java.util.List;

public final class DeviceListAdapter extends RecyclerView.Adapter {
    /**
     * Used for resources here, and cast to Activity by PopupMenuClick to inflate popups, so it
     * must be an Activity whenever the row menu can be tapped.
     */
    public Context context;
    /**
     * Row positions index straight into this list. setDevices swaps the reference without copying,
     * and PopupDeleteClick removes from it in place.
     */
    public List<DeviceListBean> devices = new ArrayList<>();

    /**
     * Callers assign these listener fields directly. Every click class checks its field for null,
     * so an unset listener makes that menu item do nothing beyond dismissing its popup.
     */
    public OnAboutListener aboutListener;
    public OnBleItemListener bleListener;
    public OnUpdateListener updateListener;
    public OnRenameListener renameListener;
    public OnSelectListener selectListener;

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DeviceViewHolder.
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) viewHolder;
        DeviceListBean deviceListBean = this.devices.get(position);
        deviceViewHolder.nameText.setText(deviceListBean.getTagName());

        Drawable icon = null;
        // Types 1 to 19 each map to one icon, for example type 3 gives car. Any other value,
        // including 0 or a negative number, falls to the default c3 icon.
        switch (deviceListBean.getType()) {
            case 1:
                icon = this.context.getResources().getDrawable(R.mipmap.bicycle);
                break;
            case 2:
                icon = this.context.getResources().getDrawable(R.mipmap.motorbike);
                break;
            case 3:
                icon = this.context.getResources().getDrawable(R.mipmap.car);
                break;
            case 4:
                icon = this.context.getResources().getDrawable(R.mipmap.backpack);
                break;
            case 5:
                icon = this.context.getResources().getDrawable(R.mipmap.wallet);
                break;
            case 6:
                icon = this.context.getResources().getDrawable(R.mipmap.handbag);
                break;
            case 7:
                icon = this.context.getResources().getDrawable(R.mipmap.camera);
                break;
            case 8:
                icon = this.context.getResources().getDrawable(R.mipmap.trunk);
                break;
            case 9:
                icon = this.context.getResources().getDrawable(R.mipmap.key);
                break;
            case 10:
                icon = this.context.getResources().getDrawable(R.mipmap.pet);
                break;
            case 11:
                icon = this.context.getResources().getDrawable(R.mipmap.perla);
                break;
            case 12:
                icon = this.context.getResources().getDrawable(R.mipmap.tommy);
                break;
            case 13:
                icon = this.context.getResources().getDrawable(R.mipmap.papa);
                break;
            case 14:
                icon = this.context.getResources().getDrawable(R.mipmap.mama);
                break;
            case 15:
                icon = this.context.getResources().getDrawable(R.mipmap.dhl);
                break;
            case 16:
                icon = this.context.getResources().getDrawable(R.mipmap.fedex);
                break;
            case 17:
                icon = this.context.getResources().getDrawable(R.mipmap.ups);
                break;
            case 18:
                icon = this.context.getResources().getDrawable(R.mipmap.sf);
                break;
            case 19:
                icon = this.context.getResources().getDrawable(R.mipmap.suitcase);
                break;
            default:
                icon = this.context.getResources().getDrawable(R.mipmap.c3);
                break;
        }
        deviceViewHolder.icon.setBackground(icon);

        // TextUtils.isEmpty is true for both null and "". In that case location and time are
        // hidden together with GONE so they take no room, and otherwise both are shown and filled.
        if (TextUtils.isEmpty(deviceListBean.getLocationName())) {
            deviceViewHolder.locationText.setVisibility(View.GONE);
            deviceViewHolder.timeText.setVisibility(View.GONE);
        } else {
            deviceViewHolder.locationText.setVisibility(View.VISIBLE);
            deviceViewHolder.timeText.setVisibility(View.VISIBLE);
            deviceViewHolder.locationText.setText(deviceListBean.getLocationName());
            deviceViewHolder.timeText.setText(CommonUtils.formatTime(deviceListBean.getLocationTime()));
        }

        // Both branches set a drawable because holders are recycled, and a skipped branch would
        // keep the previous row's indicator.
        if (deviceListBean.isAround()) {
            deviceViewHolder.playIcon.setBackground(this.context.getResources().getDrawable(R.mipmap.arround02));
        } else {
            deviceViewHolder.playIcon.setBackground(this.context.getResources().getDrawable(R.mipmap.arround));
        }

        // Bound devices get the lighter gray #999999 name and the others #333333, and both
        // branches are needed for the same recycling reason.
        if (deviceListBean.isBinding()) {
            deviceViewHolder.nameText.setTextColor(Color.parseColor("#999999"));
        } else {
            deviceViewHolder.nameText.setTextColor(Color.parseColor("#333333"));
        }

        if (deviceListBean.isSelect) {
            deviceViewHolder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so rows do not shift when
            // selection changes.
            deviceViewHolder.selectIcon.setVisibility(View.INVISIBLE);
        }
        // New listeners capture the bind-time position on every bind. They stay correct only
        // because each list change goes through setDevices, which rebinds every row.
        deviceViewHolder.container.setOnClickListener(new DeviceSelectClick(this, position));
        deviceViewHolder.loadLayout.setOnClickListener(new PopupMenuClick(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new DeviceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview, viewGroup, false));
    }

    @Override
    public final int getItemCount() {
        return this.devices.size();
    }

    /**
     * Builds a fresh oval drawable in the translucent color on each call, used as the popup
     * background by PopupMenuClick.
     */
    public final Drawable createOvalBackground() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(this.context.getResources().getColor(R.color.translucent));
        return shapeDrawable;
    }

    /**
     * Passing the same list back, as the delete and select clicks do, still triggers a full rebind
     * through notifyDataSetChanged.
     */
    public final void setDevices(List<DeviceListBean> deviceList) {
        this.devices = deviceList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once per holder, so binding reuses them instead of searching
     * the view tree.
     */
    public static final class DeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView timeText;
        public ImageView icon;
        public ImageView selectIcon;
        public TextView locationText;
        public ConstraintLayout container;
        public LinearLayout loadLayout;
        public ImageView playIcon;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            this.container = (ConstraintLayout) itemView.findViewById(R.id.container);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_tag_name);
            this.timeText = (TextView) itemView.findViewById(R.id.tv_tag_time);
            this.loadLayout = (LinearLayout) itemView.findViewById(R.id.iv_load);
            this.playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
            this.icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            this.locationText = (TextView) itemView.findViewById(R.id.tv_tag_location);
            this.selectIcon = (ImageView) itemView.findViewById(R.id.img_select_point);
        }
    }


    /**
     * This listener and OnRenameListener have no methods. DeviceSelectClick and PopupRenameClick
     * cast them to AroundLocationListener to reach its activity.
     */
    public interface OnSelectListener {
    }

    public interface OnAboutListener {
        void onAboutClick(int position);
    }

    public interface OnBleItemListener {
        void onBleItemSelected(int position);
    }

    public interface OnRenameListener {
    }
    public interface OnUpdateListener {
        /**
         * Receives no position, so the handler cannot tell which row opened the menu.
         */
        void onUpdate();
    }
}
