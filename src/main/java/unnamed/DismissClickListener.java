/*
 * Click handler that closes the AlertDialog given at construction when its view is clicked.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        this.dialog.dismiss();
    }

    final private AlertDialog dialog;


    DismissClickListener(AlertDialog dialog)
    {
        this.dialog = dialog;
    }

}
