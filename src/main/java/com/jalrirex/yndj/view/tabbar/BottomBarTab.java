/*
 * Shows a 24 dp icon above the menu entry's name. Every change of selected state reloads the icon
 * through ImageLoader, choosing the selected or normal image from the MenusEntity. The name's
 * colour follows the same state through a colour state list.
 */
package com.jalrirex.yndj.view.tabbar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.MenusEntity;
import com.jalrirex.yndj.util.ImageLoader;

/**
 * 底部栏的一个按钮：菜单图标和名称，选中时换成选中图标
 */
public class BottomBarTab extends LinearLayout {
    private final MenusEntity menu;
    private final ImageView icon;

    public BottomBarTab(Context context, MenusEntity menu) {
        super(context);
        this.menu = menu;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        icon = new ImageView(context);
        addView(icon, new LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setText(menu.getName());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setGravity(Gravity.CENTER);
        // a state list: the text follows the tab's selected state
        name.setTextColor(getResources().getColorStateList(R.color.pager_tab_title));
        addView(name);
        showIcon();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        showIcon();
    }

    private void showIcon() {
        // The constructor also calls this, while the tab is not yet selected, so the normal icon
        // loads first; R.drawable.img_default is passed as the default image.
        ImageLoader.getInstance().displayImage(getContext(), icon,
                isSelected() ? menu.getIcon_selected() : menu.getIcon(), R.drawable.img_default);
    }
}
