package com.module.basis.comm.publicclazz;

import android.content.Intent;

/**
 * 一次性的页面返回结果回调，由BaseActivity.onActivityResult调用后清除
 */
public interface CallActivityResult {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
