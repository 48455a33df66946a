/*
 * Flips a book's "hastrace" flag between 0 and 1 when its row button is tapped. It saves the
 * updated map through a database helper, makes the list rebind, and shows a toast naming the book
 * and the new state.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import java.util.Map;

final class TraceToggleListener
  implements View.OnClickListener
{
  final BookTraceAdapter adapter;
  private final Object item;

  TraceToggleListener(BookTraceAdapter adapter, Object item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(View view)
  {
    Map bookInfo = (Map)this.item;
    Object traceValue = bookInfo.get("hastrace");
    // A missing flag counts as "0", so the first tap on such a book turns tracing on. Any value
    // other than "0" turns it off.
    String traceState = traceValue == null ? "0" : traceValue.toString();
    if (traceState.equals("0"))
    {
      // "_Id" must hold an integer string, or parseInt throws NumberFormatException.
      int bookId = Integer.parseInt(bookInfo.get("_Id").toString());
      BookDatabaseHelper databaseHelper = new BookDatabaseHelper(this.adapter.context);
      // The flag is put into the map before updateBookInfo so that the saved record carries the
      // new value.
      bookInfo.put("hastrace", Integer.valueOf(1));
      databaseHelper.updateBookInfo(bookId, bookInfo);
      databaseHelper.close();
      bookInfo.put("hastrace", Integer.valueOf(1));
      // notifyDataSetChanged makes the list rebind its rows after the flag change.
      this.adapter.notifyDataSetChanged();
      Toast.makeText(this.adapter.context, "书籍\"" + bookInfo.get("name").toString() + "\"追踪更新状态功能开启!", Toast.LENGTH_SHORT).show();
    }
    else
    {
      int bookId = Integer.parseInt(bookInfo.get("_Id").toString());
      BookDatabaseHelper databaseHelper = new BookDatabaseHelper(this.adapter.context);
      bookInfo.put("hastrace", Integer.valueOf(0));
      databaseHelper.updateBookInfo(bookId, bookInfo);
      databaseHelper.close();
      bookInfo.put("hastrace", Integer.valueOf(0));
      this.adapter.notifyDataSetChanged();
      Toast.makeText(this.adapter.context, "书籍\"" + bookInfo.get("name").toString() + "\"追踪更新状态功能关闭!", Toast.LENGTH_SHORT).show();
    }
  }
}
