/*
 * A popup grid menu. The given layout is inflated, and its GridView is filled with text items, or
 * with icon and text items when images are supplied. It is wrapped in a full-width focusable
 * PopupWindow anchored to the bottom of a parent view. setView must be called before show, because
 * show reads the parent's height. Key presses on the grid go to a MenuKeyListener built with this
 * menu.
 */
package com.calbedor.esbook2012.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.calbedor.esbook2012.R;
import com.calbedor.tools.android.Logger;
import com.calbedor.tools.android.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GMYMenu {

	PopupWindow popupWindow = null;
	private Context context;
	private View parent = null;
	/**
	 * Keeps its last value when show does not update it; it starts at 0.
	 */
	private int offsetY = 0; // popupWindow 的坐标偏移,其实是父层的高度
	SimpleAdapter adapter = null;

	public GMYMenu(Context context, int[] image, String[] name, AdapterView.OnItemClickListener itemListener,
					int viewId) {

		this.context = context;
		View menuView = ((LayoutInflater) this.context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(viewId, null);
		// The inflated layout must contain a GridView with id menu_gird_view.
		GridView gridView = (GridView) menuView.findViewById(R.id.menu_gird_view);
		// With images, the image array must be at least as long as name, since it is indexed by
		// the same i.
		if(image!=null){
            adapter = buildImageTextAdapter(name, image);
            gridView.setAdapter(adapter);
		}else{
			adapter = buildTextAdapter(name);
			gridView.setAdapter(adapter);
		}
		if (itemListener != null) {
			gridView.setOnItemClickListener(itemListener);
		}
		// menu-window
		popupWindow = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
		gridView.setOnKeyListener(new MenuKeyListener(this));

	}

	private SimpleAdapter buildTextAdapter(String[] name) {
		List list = new ArrayList();

		for (int i = 0; i < name.length; i++) {
			HashMap map = new HashMap();
			map.put("itemText", name[i]);
			list.add(map);
		}
		// The key "itemText" is bound to the view itemText in each menu_text_item row.
		return new SimpleAdapter(context, list, R.layout.menu_text_item, new String[] { "itemText"}, new int[] {
				R.id.itemText});
	}

	private SimpleAdapter buildImageTextAdapter(String[] name, int[] image) {
		List list = new ArrayList();

		for (int i = 0; i < name.length; i++) {
			HashMap map = new HashMap();
			map.put("itemImage", image[i]);
			map.put("itemText", name[i]);
			list.add(map);
		}
		// Keys and view ids match by position: the image goes into itemImage and the text into
		// itemText.
		return new SimpleAdapter(context, list, R.layout.menu_item, new String[] { "itemImage", "itemText"},
				new int[] { R.id.itemImage, R.id.itemText});
	}

	public final void show() {

		Logger.log("book", offsetY+"");

	    // When the screen is taller than the parent, the popup is raised by the parent's height.
	    if(ScreenUtils.getScreenRect(context).height()> parent.getHeight()) {
                offsetY = parent.getHeight();        
	    }
		// Showing an already visible popup does nothing.
		if (popupWindow != null && !popupWindow.isShowing()) {
		    popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, -offsetY);
		}
	}

	public final void hide() { dismiss(); }

	public final void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void setOutsideTouchable(boolean b) {
		// A background drawable is set first, because PopupWindow only handles outside touches
		// when it has one.
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(b);
	}

	public void setView(View v) {
		parent = v;
	}
}
