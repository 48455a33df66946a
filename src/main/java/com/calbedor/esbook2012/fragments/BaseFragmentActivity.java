/*
 * Base activity that hosts the app's fragments in R.id.content and routes hardware keys and
 * dialogs to them. It tracks the current fragment, which is set on commit and by the fragments
 * themselves. It binds DownloadChapterService for its whole lifetime and shares one static
 * scheduled executor. It shows the alert and progress dialogs as DialogFragments under fixed tags,
 * removing any earlier one first. On the first resume and after each new intent, it pops the whole
 * back stack once.
 */
package com.calbedor.esbook2012.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.calbedor.esbook2012.R;
import com.calbedor.esbook2012.service.DownloadChapterService;
import com.calbedor.esbook2012.service.DownloadServiceApi;
import com.calbedor.tools.android.Logger;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import unnamed.ActivityTracker;
import unnamed.AppConstants;
import unnamed.AppPaths;

public class BaseFragmentActivity extends FragmentActivity implements Reloadable {
  public FragmentManager fragmentManager;
  protected Fragment currentFragment = null;
  /**
   * Starts true so the first onResume also clears the back stack.
   */
  protected boolean pendingPopBack = true;
  boolean serviceBound = false;
  DownloadServiceApi downloadService = null;
  /**
   * The same connection object is used to bind in onCreate and to unbind in onDestroy.
   */
  ServiceConnection serviceConnection = new BinderConnection(this);
  /**
   * Static, so every activity and fragment in the process schedules work on one pool with four
   * core threads.
   */
  public static ScheduledThreadPoolExecutor executor = null;

  static {
    executor = new ScheduledThreadPoolExecutor(4);
  }
  
  public static ScheduledThreadPoolExecutor getExecutor() {
    return executor;
  }
    
  /**
   * If without is true, no back-stack entry is added, so Back cannot return to the replaced
   * fragment. The fragment's own tag is reused, and it is null for a fragment that was never
   * added.
   */
  private void commitFragment(Fragment fragment, boolean without) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.content, fragment, fragment.getTag());
    if (!without)
      transaction.addToBackStack(null);
    transaction.commit();
    
    // Set at once even though the commit runs later on the main thread, so key routing already
    // sees the new fragment.
    currentFragment = fragment;
  }
  
  /**
   * Removes any old alert in the same transaction that shows the new one, so a second call
   * replaces the first alert.
   */
  public final void showAlertDialog(int title) {
    FragmentManager manager = getSupportFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();
    Fragment alertFragment = manager.findFragmentByTag("alert dialog");
    if (alertFragment != null) {
      transaction.remove(alertFragment);
    }
    AlertDialogFragment.newInstance(title).show(transaction, "alert dialog");
  }
  
  public final void replaceFragment(Fragment fragment) {
    commitFragment(fragment, false);
  }
  
  /**
   * Same replace-then-show pattern as showAlertDialog, under the 'progress dialog' tag.
   */
  public final void showProgressDialog() {
    FragmentManager manager = getSupportFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();
    Fragment progressFragment = manager.findFragmentByTag("progress dialog");
    if (progressFragment != null) {
      transaction.remove(progressFragment);
    }
    ProgressDialogFragment.newInstance().show(transaction, "progress dialog");
  }
  
  public final void replaceFragmentWithoutBackStack(Fragment fragment) {
    commitFragment(fragment, true);
  }
  
  /**
   * commitAllowingStateLoss lets the dialog be removed even after state was saved, such as when a
   * load ends while paused. If no dialog is shown, the commit is empty.
   */
  public final void dismissProgressDialog() {
    FragmentManager manager = getSupportFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();
    Fragment progressFragment = manager.findFragmentByTag("progress dialog");
    if (progressFragment != null) {
      transaction.remove(progressFragment);
    }
    transaction.commitAllowingStateLoss();
  }
  
  /**
   * Code 2 is the refresh prompt in AlertDialogFragment.
   */
  public final void showDefaultAlert() {
    showAlertDialog(2);
  }
  
  public void setCurrentFragment(Fragment fragment) {
    currentFragment = fragment;
  }
  
  /**
   * For a BaseFragment, a refresh calls onOptionsClosed. For a BaseListFragment, it calls
   * onRefreshRequested. Other fragments are left alone.
   */
  public final void refreshCurrentFragment() {
    if (currentFragment != null) {
      if (currentFragment instanceof BaseFragment) {
        BaseFragment fragment = (BaseFragment)currentFragment;
        fragment.onOptionsClosed();
      } else if (currentFragment instanceof BaseListFragment) {
        BaseListFragment listFragment = (BaseListFragment)currentFragment;
        listFragment.onRefreshRequested();
      }
    }
  }
  
  /**
   * Confirm goes to ExitDialogListener and cancel to DismissDialogListener, and both get this
   * activity.
   */
  public final void showExitDialog() {
    new AlertDialog.Builder(this)
    .setTitle("退出")
    .setMessage("是否退出")
    .setPositiveButton("确定", new ExitDialogListener(this))
    .setNegativeButton("取消", new DismissDialogListener(this))
    .create()
    .show();
  }
  
  /**
   * Called by ProgressDialogFragment when its dialog is cancelled; only the two reading fragments
   * react, by finishing their page flip.
   */
  @Override
  public final void reload() {
    if (currentFragment instanceof readBook_fragment || 
        currentFragment instanceof readNetworkBook_fragment) {
      readBook_fragment fragment = (readBook_fragment)currentFragment;
      fragment.onPageFlipDone();
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Sets process-wide statics for Logger and AppPaths before any fragment of this activity is
    // created.
    Logger.tag = AppConstants.LOG_TAG;
    AppPaths.packageName = this.getClass().getPackage().getName();
    fragmentManager = getSupportFragmentManager();
    pendingPopBack = true;
    // BIND_AUTO_CREATE starts the service if needed; the binding lasts until onDestroy.
    bindService(new Intent(this, DownloadChapterService.class), serviceConnection, Context.BIND_AUTO_CREATE);
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (serviceConnection != null)
      unbindService(serviceConnection);
    serviceBound = false;
    
    System.gc();
  }
  
  /**
   * Back with an empty back stack asks before exiting; any other Back falls through to the
   * framework, which pops the stack. Menu opens the current fragment's menu but stays unhandled,
   * so the superclass also receives it. BaseFragment gets 1 for volume down and 0 for volume up.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = false;
    if (keyCode == KeyEvent.KEYCODE_BACK &&
        fragmentManager.getBackStackEntryCount() == 0) {
      showExitDialog();
      handled = true;
    } else if (keyCode == KeyEvent.KEYCODE_MENU && currentFragment != null) {
      if (currentFragment instanceof BaseFragment) {
        BaseFragment fragment = (BaseFragment)currentFragment;
        fragment.showMenu();
      } else if (currentFragment instanceof BaseListFragment) {
        BaseListFragment listFragment = (BaseListFragment)currentFragment;
        listFragment.showMenu();
      }
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && currentFragment != null) {
      if (currentFragment instanceof BaseFragment) {
        BaseFragment fragment = (BaseFragment)currentFragment;
        fragment.onVolumeKey(1);
      } else if (currentFragment instanceof BaseListFragment) {
        BaseListFragment listFragment = (BaseListFragment)currentFragment;
        listFragment.onVolumeKey();
      }
      
      // Returning true whenever a fragment is current consumes the key, so the system volume does
      // not change even if the fragment is of neither type.
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && currentFragment != null) {
      if (currentFragment instanceof BaseFragment) {
        BaseFragment fragment = (BaseFragment)currentFragment;
        fragment.onVolumeKey(0);
      } else if (currentFragment instanceof BaseListFragment) {
        BaseListFragment listFragment = (BaseListFragment)currentFragment;
        listFragment.onVolumeKey();
      }
      
      return true;
    }
    
    if (!handled)
      handled = super.onKeyDown(keyCode, event);
    
    return handled;
  }
  
  /**
   * Replaces the stored intent so getIntent returns the new one, and marks the back stack for
   * clearing on the next onResume.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    pendingPopBack = true;
  }
  
  @Override
  public void onPause() {
    super.onPause();
    ActivityTracker.activityPaused(this);
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    ActivityTracker.activityResumed(this);
    // After a new intent, clear the whole back stack once.
    if (pendingPopBack) {
      pendingPopBack = false;
      if (fragmentManager.getBackStackEntryCount() > 0) {
        // Popping inclusive from the oldest entry empties the stack; for example, with entries A,
        // B and C, popping A's id also pops B and C.
        FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(0);
        fragmentManager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
      }
    }
  }
}
