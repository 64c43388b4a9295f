/*
 * Uploads a photo of the member's ID card for review. Tapping the card image opens the gallery
 * picker. onActivityResult keeps the picked Uri in photo, previews it and only then enables
 * commit. Commit shows the progress bar and calls run(), and doInBackground reads the whole
 * picture into bytes and sends them in an editUserinfo request. Afterwards onDataSuc closes the
 * screen, onDataFail leaves it open for another try, and onDataFinish hides the bar.
 */
package com.evmelio.ouyu.activity.users;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.tf.protocol.UserBeanBase;
import com.hl.tf.protocol.UserBeanDetails;
import com.hl.tf.protocol.UserBeanEdit;
import com.evmelio.libraries.utils.DialogToastUtils;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.base.BaseActivity;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.utils.UserUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;

/**
 * ID-card verification: the member picks a photo of the card and sends it with editUserinfo for
 * review (editType 2), not as an album picture.
 */
public class VerfityIDCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that matches the gallery result in onActivityResult to the pick started from
     * the card image.
     */
    private static final int REQUEST_PICK = 1;
    private ImageView ivIdcard;
    private View btCommit;
    /**
     * Content Uri of the chosen picture, read once for the preview and again in full for the
     * upload.
     */
    private Uri photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verfity_idcard);
        ((TextView) findViewById(R.id.tv_center)).setText("身份证验证");
        ivIdcard = (ImageView) findViewById(R.id.iv_idcard);
        btCommit = findViewById(R.id.bt_commit);
        // Disabled until onActivityResult has handled a pick, so commit cannot start the upload
        // before photo is assigned.
        btCommit.setEnabled(false);
        for (View view : new View[]{findViewById(R.id.rl_left), ivIdcard, btCommit}) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.iv_idcard:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
                break;
            case R.id.bt_commit:
                // The bar is shown before the task starts and hidden again in onDataFinish.
                showProgressBar(true);
                run();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, other request codes and results without an Intent.
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null) {
            photo = data.getData();
            try {
                InputStream in = getContentResolver().openInputStream(photo);
                // Decodes the picture only for display; the upload re-reads the original bytes,
                // not this bitmap.
                ivIdcard.setImageBitmap(BitmapFactory.decodeStream(in));
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Enabled even when opening the preview threw, since the Uri is already kept.
            btCommit.setEnabled(true);
        }
    }

    @Override
    public Object doInBackground(int taskId, Object... params) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = getContentResolver().openInputStream(photo);
        try {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns 0 or -1. The finally block closes the
            // stream even if a read throws.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        UserBeanEdit userBeanEdit = new UserBeanEdit();
        userBeanEdit.setHb(ThriftUtils.getHeadBean(this, null));
        // 2: the pictures are ID-card photos for review, kept out of the album.
        userBeanEdit.setEditType(2);
        // Only the own member id is set in the details, so no other profile field travels with the
        // picture.
        userBeanEdit.setUbd(new UserBeanDetails().setUbb(new UserBeanBase().setId(UserUtils.getMemberId(this))));
        // The whole picture goes as a single-element list of bytes.
        userBeanEdit.setPictBytes(Collections.singletonList(ByteBuffer.wrap(out.toByteArray())));
        return ThriftUtils.getTFInstance().client().editUserinfo(userBeanEdit);
    }

    @Override
    public void onDataSuc(int taskId, Object result) {
        DialogToastUtils.showToast(this, "已提交，请等待审核");
        finish();
    }

    @Override
    public void onDataFail(int taskId, Object o) {
        DialogToastUtils.showToast(this, "提交失败，请重试");
    }

    @Override
    public void onDataFinish(int taskId) {
        showProgressBar(false);
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, VerfityIDCardActivity.class));
    }
}
