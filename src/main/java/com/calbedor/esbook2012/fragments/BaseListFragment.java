/*
 * Shared base for list screens hosted by BaseFragmentActivity. It mirrors BaseFragment, adding
 * paging fields, a loading footer and a scroll listener. Each instance registers as the host's
 * current fragment, builds the menu, binds the result handler to the activity only between resume
 * and pause, and cancels pending work when its view goes. Subclasses build the view in createView,
 * fill the list in setupList and fetch data in loadData. The activity field must be set before
 * onCreate, which dereferences it.
 */
package com.calbedor.esbook2012.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.calbedor.commonframework.util.CommonKeeper;
import com.calbedor.commonframework.util.Limits;
import com.calbedor.commonframework.view.adapter.ECFSimpleAdapter;
import com.calbedor.esbook2012.R;
import com.calbedor.esbook2012.handler.ResultHandler;
import com.calbedor.esbook2012.view.GMYMenu;
import com.calbedor.tools.CacheCleaner;
import com.calbedor.tools.android.TaskHandle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

import unnamed.AppPaths;

public abstract class BaseListFragment extends ListFragment {
  protected List items;
  protected int pageSize = 20;
  protected int pageIndex = 1;
  protected int maxItems = 100;
  protected int offset = 0;
  /**
   * Set back to false by onDataLoaded, together with hiding the footer.
   */
  protected boolean loadingMore = false;
  protected boolean refreshing;
  protected View footerView;
  /**
   * Measured once in onCreate and used as a negative top padding to hide the footer.
   */
  protected int footerHeight;
  protected ImageView logoView;

  protected BaseFragmentActivity activity;
  protected ECFSimpleAdapter adapter;
  protected TaskHandle task = null;
  protected ScheduledFuture scheduledTask = null;

  protected GMYMenu menu;
  
  int[] menuIcons = {R.drawable.feedback, R.drawable.icon_about, R.drawable.seekbook, R.drawable.cancel};
  private String[] menuTitles = {"反馈", "关于", "求书", "退出"};
  /**
   * Receives the activity in onResume, is paused in onPause and has its activity set to null in
   * onDestroy.
   */
  protected ResultHandler handler = new ListResultHandler(this);
  private AdapterView.OnItemClickListener menuItemClickListener = new ListItemClickListener(this);
  
  protected View.OnClickListener clickListener = new ListSearchButtonListener(this);
  protected AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
  
  /**
   * Empty here, for a subclass to override: BaseFragmentActivity calls them for the volume keys
   * and a confirmed refresh.
   */
  public void onVolumeKey() {}
  
  public void onRefreshRequested() {}
  
  public abstract View createView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState);
  
  protected abstract void loadData();
  
  /**
   * Default accepts every argument.
   */
  protected boolean isAvailable(Object arg) { return true; };
  
  protected abstract void setupList();
  
  /**
   * Default end of a load: hides the footer and clears loadingMore. An override that skips super
   * leaves both as they were.
   */
  protected void onDataLoaded(Map arg) { 
    setFooterVisible(false);
    loadingMore = false;
  };
  
  /**
   * Hides the footer with a top padding of minus its height instead of removing it from the list.
   * For example, with footerHeight 60 the padding becomes -60 and the content moves out of view;
   * invalidate redraws it.
   */
  protected final void setFooterVisible(boolean visible) {
    if (footerView != null) {
      if (visible) {
        footerView.setPadding(0, 0, 0, 0);
        footerView.invalidate();
      } else {
        footerView.setPadding(0, footerHeight * (-1), 0, 0);
        footerView.invalidate();
      }
    }
  }
  
  protected final void showToastResource(int resourceId) {
    Toast.makeText(activity, resourceId, Toast.LENGTH_SHORT).show();
  }

  protected final void showToast(String message) {
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
  }

  /**
   * Strips the 《 and 》 title marks and turns hyphens into spaces, then queues the keyword only if
   * something is left.
   */
  private void searchBook(String keyword) {
    keyword = keyword.replaceAll("《", "");
    keyword = keyword.replaceAll("》", "");
    keyword = keyword.replaceAll("-", " ");
    if (keyword != null && keyword.length() != 0) {
      CommonKeeper.getInstance(activity).enqueueUpdate(keyword);
    }
  }

  /**
   * Queues a search for each item's title, looking at no more than Limits.MAX_ITEMS items. Items
   * without a title are skipped but still count toward that limit.
   */
  protected final void showTitleList(List arg) {
    Map tmpMap;
    for (int i = 0; i < arg.size() && i < Limits.MAX_ITEMS; i++) {
      tmpMap = (Map) arg.get(i);
      if (tmpMap.containsKey("title")) {
        searchBook(tmpMap.get("title").toString());
      }
    }
  }

  /**
   * Queues 'name author' for each item that has both keys; unlike showTitleList, this has no item
   * limit.
   */
  protected final void showBookList(List arg) {
    Map tmpMap;
    for (int i = 0; i < arg.size(); i++) {
      tmpMap = (Map) arg.get(i);
      if (tmpMap.containsKey("name") && tmpMap.containsKey("author")) {
        searchBook(tmpMap.get("name").toString() + " "
            + tmpMap.get("author").toString());
      }
    }
  }

  public final void showMenu() {
    if (menu != null) {
      menu.show();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // rootDir is static, so only the first fragment created in the process sets it and initializes
    // CacheCleaner.
    if (AppPaths.rootDir == null) {
      AppPaths.rootDir = Environment.getExternalStorageDirectory()
          .getAbsolutePath() + "/" + activity.getPackageName();
      CacheCleaner.init(AppPaths.rootDir);
    }
    // Inflated without a parent, so the view is built here but not placed in any layout.
    footerView = getActivity().getLayoutInflater().inflate(R.layout.listview_footer, null);
    // Not laid out yet, so its height is measured.
    footerView.measure(0, 0);
    footerHeight = footerView.getMeasuredHeight();
  }

  /**
   * stateSaved tells onStop whether onSaveInstanceState already ran since the last onCreateView;
   * savedState holds the bundle made in onStop when it had not.
   */
  private boolean stateSaved;
  private Bundle savedState;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    activity.setCurrentFragment(this);
    
    // The system's bundle comes first. Otherwise the one kept from onStop is used, as when the
    // view is rebuilt from the back stack and savedInstanceState is null.
    Bundle state;
    if (savedInstanceState != null) {
      state = savedInstanceState;
    } else if (savedState != null) {
      state = savedState;
    } else {
      state = null;
    }
    
    // Reset so that the next onStop saves again unless the system does first.
    stateSaved = false;
    
    menu = new GMYMenu(getActivity(), menuIcons, menuTitles,
        menuItemClickListener, R.layout.menu_main);
    menu.setOutsideTouchable(true);
    return createView(inflater, container, state);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Detaches the handler, then empties and drops the item list.
    handler.setActivity(null);
    if (items != null)
      items.clear();
    items = null;
    
    System.gc();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (task != null) {
      task.cancel();
    }
    task = null;
    
    if (scheduledTask != null) {
      activity.getExecutor().remove((Runnable)scheduledTask);
    }
    scheduledTask = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    handler.pause();
  }

  @Override
  public void onResume() {
    super.onResume();
    handler.setActivity(getActivity());
    handler.resume();
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    
    // Marks the state as saved for onStop, both for system calls and for the call from onStop
    // itself.
    stateSaved = true;
  }

  // Keeps the state for the next onCreateView when the system did not save it.
  @Override
  public void onStop() {
    // The call below also sets stateSaved, so a second onStop before a new view keeps the first
    // savedState. Subclass overrides of onSaveInstanceState write into this bundle too.
    if (!stateSaved) {
      savedState = new Bundle();
      onSaveInstanceState(savedState);
    }
    
    super.onStop();
  }
  
}
