/*
 * A RelativeLayout header that inflates user_fragment_user_top into itself and binds its avatar,
 * account name and email views with ButterKnife, so these fields are set once the constructor
 * returns.
 */
package com.torravel.foreign.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class UserFragmentTopPart extends RelativeLayout {

    @Bind(R.id.avatarIv)
    ImageView avatarIv;
    @Bind(R.id.accountNameTv)
    TextView accountNameTv;
    @Bind(R.id.emailTv)
    TextView emailTv;

    public UserFragmentTopPart(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With attachToRoot true, the layout's children become children of this view, and the
        // returned view is this layout.
        View inflate = LayoutInflater.from(context).inflate(R.layout.user_fragment_user_top,this,true);

        ButterKnife.bind(this,inflate);
    }

}
