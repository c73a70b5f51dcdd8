/*
 * Has no layout of its own: on creation it opens the system image picker and, when a photo comes
 * back, starts CropPhotoActivity with that photo's URI and the same widget_id, then closes.
 */
package com.model.creative.widget.rahmen;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import constants.DefaultValues;

/**
 * 选择照片页面
 */
public class SelectPhotoHideActivity extends Activity {

    public int REQ_SELECT_PHOTO_CODE = 1;
    private int widgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int state = DefaultValues.DEFAULT;
        widgetId = getIntent().getIntExtra("widget_id", 0);
        // API 19 and above use the document picker, where CATEGORY_OPENABLE limits results to
        // content that can be opened as a stream; older versions fall back to GET_CONTENT.
        if (Build.VERSION.SDK_INT >= 19) {
            Intent allPhotoIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            allPhotoIntent.addCategory(Intent.CATEGORY_OPENABLE);
            allPhotoIntent.setType("image/*");
            allPhotoIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(allPhotoIntent, REQ_SELECT_PHOTO_CODE);
        } else {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("image/*");
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(i, REQ_SELECT_PHOTO_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the single URI from getData is forwarded; a result without one closes the page.
        // Every path through this method ends in finish(), so this activity does not stay on
        // screen after the picker returns.
        if (requestCode == REQ_SELECT_PHOTO_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null || data.getData() == null) {
                // 直接关闭此页面
                finish();
                return;
            } else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(this, CropPhotoActivity.class));
                intent.setData(data.getData());
                int state = DefaultValues.DEFAULT;
                intent.putExtra("widget_id", widgetId);
                startActivity(intent);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
