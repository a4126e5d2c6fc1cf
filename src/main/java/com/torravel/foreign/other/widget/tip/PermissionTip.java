package com.torravel.foreign.other.widget.tip;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yolanda.foreign.R;

/**
 * A short tip, laid over the top of the activity's content, that tells why a permission is
 * needed. It goes away when tapped or after {@link #SHOW_MS}. Outside an activity it is shown as
 * a toast instead.
 */
public class PermissionTip {

    /** How long the tip stays up. */
    public static final long SHOW_MS = 5000;

    private final Context context;
    private View tipView;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public PermissionTip(Context context) {
        this.context = context;
    }

    /**
     * Shows the tip. An empty title or message shows the general one. When permission names a
     * permission that is already granted, nothing is shown; an empty permission always shows.
     */
    public void show(String title, String message, String permission) {
        if (!TextUtils.isEmpty(permission)
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String shownTitle = TextUtils.isEmpty(title)
                ? context.getString(R.string.widgets2_permission_tip_title) : title;
        String shownMessage = TextUtils.isEmpty(message)
                ? context.getString(R.string.widgets2_permission_tip_message) : message;

        ViewGroup content = context instanceof Activity
                ? (ViewGroup) ((Activity) context).findViewById(android.R.id.content) : null;
        if (content == null) {
            Toast.makeText(context, shownTitle + "\n" + shownMessage, Toast.LENGTH_LONG).show();
            return;
        }
        dismiss();
        tipView = LayoutInflater.from(context).inflate(R.layout.widgets2_permission_tip, content, false);
        ((TextView) tipView.findViewById(R.id.widgets2_permission_tip_title)).setText(shownTitle);
        ((TextView) tipView.findViewById(R.id.widgets2_permission_tip_message)).setText(shownMessage);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(tipView);
        tipView.postDelayed(hideTask, SHOW_MS);
    }

    /** Takes the tip away if it is up. */
    public void dismiss() {
        if (tipView == null) {
            return;
        }
        tipView.removeCallbacks(hideTask);
        ViewGroup parent = (ViewGroup) tipView.getParent();
        if (parent != null) {
            parent.removeView(tipView);
        }
        tipView = null;
    }
}
