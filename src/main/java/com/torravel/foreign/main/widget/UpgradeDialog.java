/*
 * Upgrade dialog with a content text, a progress bar and a progress text. Its body comes from the
 * upgrade_dialog layout, inflated into the frame that CustomDialog supplies.
 */
package com.torravel.foreign.main.widget;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.foreign.other.widget.dialog.CustomDialog;
import com.yolanda.foreign.R;

public class UpgradeDialog extends CustomDialog {
    @Bind(R.id.contentTv)
    TextView contentTv;
    @Bind(R.id.captionProgressBar)
    ProgressBar progressBar;
    @Bind(R.id.progressTv)
    TextView progressTv;

    @Override
    protected void inflateContent(FrameLayout flBody) {
        LayoutInflater.from(getContext()).inflate(R.layout.upgrade_dialog, flBody, true);
    }

    /**
     * Protected, so only subclasses or classes in this package can create one. It passes null to
     * the CustomDialog constructor.
     */
    protected UpgradeDialog() {
        super(null);
    }

}
