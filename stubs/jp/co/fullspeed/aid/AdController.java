/*
 * Stand-in for the AID SDK's AdController (an ad service, not rebuilt): shows an ad in a dialog,
 * on demand or when the app exits. The ad is a placeholder: plain text, or a solid colour block
 * with a word. Buttons carry tags: "aid_close" (dismisses) and, on exit, "aid_quit".
 */
package jp.co.fullspeed.aid;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdController {
    public static final String TAG = "AID";
    public static final String CLOSE_BUTTON_TAG = "aid_close";
    public static final String QUIT_BUTTON_TAG = "aid_quit";

    public enum CreativeStyle { POPUP_IMAGE, PLAIN_TEXT }

    public enum DialogType { ON_DEMAND, ON_EXIT }

    private final String mediaCode;
    private final Activity activity;
    private CreativeStyle creativeStyle = CreativeStyle.POPUP_IMAGE;
    private Dialog dialog = null;

    public AdController(String mediaCode, Activity activity) {
        this.mediaCode = mediaCode;
        this.activity = activity;
    }

    public void setCreativeStyle(CreativeStyle creativeStyle) {
        this.creativeStyle = creativeStyle;
    }

    public void startPreloading() {
        Log.i(TAG, "startPreloading " + mediaCode);
    }

    public void stopPreloading() {
        Log.i(TAG, "stopPreloading " + mediaCode);
    }

    public boolean isDialogShown() {
        return dialog != null && dialog.isShowing();
    }

    public void showDialog(DialogType type) {
        Log.i(TAG, "showDialog " + type + " " + creativeStyle + " " + mediaCode);
        final Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);

        // Placeholder creative
        TextView ad = new TextView(activity);
        ad.setGravity(Gravity.CENTER);
        if (creativeStyle == CreativeStyle.PLAIN_TEXT) {
            ad.setText("AD: " + mediaCode);
            ad.setTextColor(Color.BLACK);
            ad.setPadding((int) (16 * density), (int) (16 * density), (int) (16 * density), (int) (16 * density));
        } else {
            ad.setText("AD");
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.rgb(0xcc, 0x66, 0x33));
            ad.setWidth((int) (280 * density));
            ad.setHeight((int) (200 * density));
        }
        root.addView(ad);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button close = new Button(activity);
        close.setText("Close");
        close.setTag(CLOSE_BUTTON_TAG);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "close " + mediaCode);
                d.dismiss();
            }
        });
        buttons.addView(close);
        if (type == DialogType.ON_EXIT) {
            Button quit = new Button(activity);
            quit.setText("Quit");
            quit.setTag(QUIT_BUTTON_TAG);
            quit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "quit " + mediaCode);
                    dialogQuitButtonWasClicked(d, v);
                }
            });
            buttons.addView(quit);
        }
        root.addView(buttons);

        d.setContentView(root);
        dialog = d;
        d.show();
    }

    // Called when the quit button of an ON_EXIT dialog is clicked
    protected void dialogQuitButtonWasClicked(Dialog dialog, View v) {
        dialog.dismiss();
        activity.finish();
    }
}
