/*
 * Shows a dropdown whose items come from a list of MenusEntity rendered by MenuAdapter. Tapping an
 * item hands the matching entity to OnMenuSelectListener. Its width is a fixed fraction of the
 * screen width, and it has a transparent background.
 */
package com.jalrirex.yndj.view.share;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.adapter.MenuAdapter;
import com.jalrirex.yndj.bean.MenusEntity;
import com.ocean.util.LogUtils;
import com.ocean.util.PhoneUtil;

import java.util.List;

public class MenuPopup extends PopupWindow {
    private View contentView;
    private List<MenusEntity> menus;
    private ListView listView;
    private Activity activity;
    private MenuAdapter adapter;

    private OnMenuSelectListener listener = null;
    public MenuPopup(Activity activity, List<MenusEntity> menus,OnMenuSelectListener listener){
        super(activity);
        this.menus = menus;
        this.activity = activity;
        this.listener = listener;
        initView();
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) activity
            .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_menu_list, null);
        listView = (ListView) contentView.findViewById(R.id.con_listview);
        adapter = new MenuAdapter(menus,activity);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the same list the adapter was built from, so positions line up. The
                // popup is not dismissed here.
                listener.onMenuSelected(menus.get(position));
            }
        });
        setContentView(contentView);
        // The width is the screen width divided by 3.5 and truncated; a 1080 px display gives 308
        // px.
        setWidth((int)(PhoneUtil.getDMWidth(activity)/3.5));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // ColorDrawable takes ARGB, and a zero alpha byte makes this fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x000000));

        // Logs raw screen coordinates of each ACTION_DOWN; returning false lets the popup's normal
        // touch handling go on.
        setTouchInterceptor(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtils.e(event.getRawX() + ":" + event.getRawY());
                    break;
                default:
                    break;
                }
                return false;
            }
        });
    }

    public interface OnMenuSelectListener{
        void onMenuSelected(MenusEntity menu);
    }
}
