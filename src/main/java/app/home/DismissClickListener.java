/*
 * Stateless dialog button handler, shared as one instance, that only dismisses the dialog it was
 * clicked in.
 */
package app.home;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
   public static final DismissClickListener INSTANCE = new DismissClickListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
