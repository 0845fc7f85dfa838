/*
 * Stand-in for Toasty (es.dmoral.toasty), which no registry here serves: an info toast whose
 * text sits on the configured info colour.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    private static int infoColor = Color.parseColor("#3F51B5");

    public static Toast info(Context context, CharSequence message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // A plain text view with no icon, unlike Toasty, whose info toast shows one.
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(infoColor);
        toast.setView(view);
        return toast;
    }

    public static class Config {
        private int infoColor = Toasty.infoColor;

        public static Config getInstance() {
            return new Config();
        }

        public Config setInfoColor(int infoColor) {
            this.infoColor = infoColor;
            return this;
        }

        public void apply() {
            Toasty.infoColor = infoColor;
        }
    }
}
