/*
 * Shared base for the app's plain fragments hosted by BaseFragmentActivity. Each instance
 * registers itself as the host's current fragment and builds the options menu. The result handler
 * is tied to the activity on resume, paused on pause and detached on destroy, and pending work is
 * cancelled when the view goes. Subclasses implement loadData and may override the empty hooks
 * that the host calls for volume keys and a confirmed refresh. The activity field must be set
 * before onCreate, which dereferences it.
 */
package com.calbedor.esbook2012.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.calbedor.commonframework.util.CommonKeeper;
import com.calbedor.esbook2012.R;
import com.calbedor.esbook2012.handler.ResultHandler;
import com.calbedor.esbook2012.view.GMYMenu;
import com.calbedor.tools.CacheCleaner;
import com.calbedor.tools.android.TaskHandle;

import java.util.Map;
import java.util.concurrent.ScheduledFuture;

import unnamed.AppPaths;

public abstract class BaseFragment extends Fragment {
  protected BaseFragmentActivity activity;  
  protected GMYMenu menu;
  protected ImageView logoView;
  /**
   * Icons and titles are paired by position; both arrays have four entries.
   */
  int[] menuIcons = {R.drawable.feedback, R.drawable.icon_about, R.drawable.seekbook, R.drawable.cancel};
  private String[] menuTitles = {"反馈", "关于", "求书", "退出"};
  private AdapterView.OnItemClickListener menuItemClickListener = new MenuItemClickListener(this);
  
  protected int index = 0;
  protected TaskHandle task = null;
  protected ScheduledFuture scheduledTask = null;
  
  /**
   * Receives the activity in onResume, is paused in onPause and has its activity set to null in
   * onDestroy.
   */
  protected ResultHandler handler = new FragmentResultHandler(this);
  
  protected View.OnClickListener clickListener = new SearchButtonListener(this);
  
  public void onVolumeKey(int action) {}
  
  protected abstract void loadData();
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    handler.setActivity(null);
    
    System.gc();
  }
  
  /**
   * Default hooks accept everything and do nothing with loaded data.
   */
  protected boolean isAvailable(Object arg) { return true; };
  
  protected void onDataLoaded(Map arg) { };
  
  public void onOptionsClosed() {}
  
  protected final void showDefaultToast() {
    Toast.makeText(activity, R.string.loading_failure_default, Toast.LENGTH_SHORT).show();
  }

  protected final void showToast(String message) {
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
  }
    
  /**
   * Strips the 《 and 》 title marks and turns hyphens into spaces, then queues the keyword only if
   * something is left; for example, 《Title》-Author becomes Title Author.
   */
  protected final void searchBook(String keyword) {
    keyword = keyword.replaceAll("《", "");
    keyword = keyword.replaceAll("》", "");
    keyword = keyword.replaceAll("-", " ");
    if (keyword != null && keyword.length() != 0) {
      CommonKeeper.getInstance(activity).enqueueUpdate(keyword);
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);    
    // AppPaths.rootDir is static, so only the first fragment created in the process sets it to a
    // folder named after the package on external storage and initializes CacheCleaner with it.
    if (AppPaths.rootDir == null) {
      AppPaths.rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + activity.getPackageName();
      CacheCleaner.init(AppPaths.rootDir);
    }
    
    // Also set in onCreateView, so the host points back to this fragment when its view is rebuilt
    // from the back stack.
    activity.setCurrentFragment(this);
  }
  
  public void showMenu() {
    if (menu != null) {
      menu.show();
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    activity.setCurrentFragment(this);
    // A new menu is built each time the view is created.
    menu = new GMYMenu(getActivity(), menuIcons, menuTitles, menuItemClickListener, R.layout.menu_main);
    menu.setOutsideTouchable(true);
    // Fragment's default creates no view, so subclasses that show a layout override this and call
    // it for the setup above.
    return super.onCreateView(inflater, container, savedInstanceState);
  }
  
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Stops the running task and drops it, so work started for this view ends with the view.
    if (task != null) {
      task.cancel();
    }
    task = null;
    
    if (scheduledTask != null) {
      // Futures from ScheduledThreadPoolExecutor are Runnable, so the cast lets the task be
      // removed from the shared queue if it has not started yet.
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
  
}
