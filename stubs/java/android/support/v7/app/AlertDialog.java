// Stand-in for the Android support library's AlertDialog: the platform AlertDialog under that name.
package android.support.v7.app;

import android.content.Context;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final AlertDialog dialog;

        public Builder(Context context) {
            dialog = new AlertDialog(context);
        }

        public Builder setView(View view) {
            dialog.setView(view);
            return this;
        }

        public AlertDialog create() {
            // Returns the same dialog on every call, unlike the support library, which builds a
            // new one.
            return dialog;
        }
    }
}
