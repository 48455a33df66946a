/*
 * Counts finished items toward a fixed total. When given views, it mirrors the count on a progress
 * bar and a chapter label. Callers call advance once per finished item and stop when it returns
 * false.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class DownloadProgress
  implements Serializable
{
  public int id;
  public int total;
  public int current;
  public List items;
  public TextView label;
  public ProgressBar progressBar;

  public DownloadProgress(int id, int total)
  {
    this.id = id;
    this.total = total;
    this.current = 0;
    this.items = new ArrayList();
  }

  public DownloadProgress(int id, int total, TextView label, ProgressBar progressBar)
  {
    this.id = id;
    this.total = total;
    this.current = 0;
    this.items = new ArrayList();
    this.label = label;
    this.progressBar = progressBar;
    // The bar's maximum is set to the total so that progress equals the count directly. This
    // constructor needs a non-null bar.
    this.progressBar.setMax(this.total);
  }

  // Returns false once the total is reached, hiding the progress views
  public final boolean advance()
  {
    this.current = (1 + this.current);
    if (this.progressBar != null)
      this.progressBar.setProgress(this.current);
    if (this.label != null)
      this.label.setText("章节:" + this.current);
    boolean unfinished;
    // The check is >=, so a total of 0 ends on the first call: current becomes 1 and advance
    // returns false.
    if (this.current >= this.total)
    {
      if (this.progressBar != null)
        this.progressBar.setVisibility(View.GONE);
      if (this.label != null)
        this.label.setVisibility(View.GONE);
      unfinished = false;
    }
    else
    {
      unfinished = true;
    }
    return unfinished;
  }
}
