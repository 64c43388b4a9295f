/*
 * Shows a member's album as a three-column grid and opens the image viewer at the tapped picture.
 * onCreate sets up the title, the back button and the grid, and ends with run(). doInBackground
 * fetches the member's userinfo. onDataSuc copies its pictures into the list that both the grid
 * and the tap handler read.
 */
package com.evmelio.ouyu.activity.users;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hl.tf.protocol.PicBean;
import com.hl.tf.protocol.UserResult;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.adapter.users.UserPhotoAdapter;
import com.evmelio.ouyu.base.BaseActivity;
import com.evmelio.ouyu.net.thrift.ThriftUtils;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.view.imageviewer.ImageViewActivity;

/**
 * A member's album in a grid; a picture opens the image viewer.
 */
public class UserPhotoListActivity extends BaseActivity {
    private static final String EXTRA_MEMBER_ID = "memberId";
    private static final String EXTRA_NAME = "name";
    /**
     * Handed to the adapter and read by the tap handler. onDataSuc refills it in place rather than
     * replacing the reference.
     */
    private List<PicBean> pictures = new ArrayList<>();
    private UserPhotoAdapter userPhotoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_photo_list);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        ((TextView) findViewById(R.id.tv_center)).setText(TextUtils.isEmpty(name) ? "我的相册" : name);
        findViewById(R.id.rl_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new GridLayoutManager(this, 3));
        userPhotoAdapter = new UserPhotoAdapter(pictures);
        rvList.setAdapter(userPhotoAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rebuilt from the whole list on each tap, so position indexes straight into it.
                // The viewer gets every url plus the tapped one to start on.
                List<String> urls = new ArrayList<>();
                for (PicBean picBean : pictures) {
                    urls.add(picBean.getUrl());
                }
                ImageViewActivity.toImageViewActivity(UserPhotoListActivity.this, urls, urls.get(position));
            }
        });
        run();
    }

    @Override
    public Object doInBackground(int taskId, Object... params) throws Exception {
        // With no memberId extra, the request goes out for id 0.
        return ThriftUtils.getTFInstance().client().userinfo(ThriftUtils.getHeadBean(this, null),
                getIntent().getIntExtra(EXTRA_MEMBER_ID, 0));
    }

    @Override
    public void onDataSuc(int taskId, Object result) {
        List<PicBean> list = ((UserResult) result).getUbd().getPictrues();
        // Cleared first so a refresh does not duplicate pictures. A null list from the server
        // leaves the grid empty.
        pictures.clear();
        if (list != null) {
            pictures.addAll(list);
        }
        userPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Entry point: memberId picks whose album loads, and name becomes the title.
     */
    public static void startActivity(Context context, int memberId, String name) {
        Intent intent = new Intent(context, UserPhotoListActivity.class);
        intent.putExtra(EXTRA_MEMBER_ID, memberId);
        intent.putExtra(EXTRA_NAME, name);
        context.startActivity(intent);
    }
}
