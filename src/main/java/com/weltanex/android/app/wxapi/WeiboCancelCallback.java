/*
 * Holds the ShareActivity that created it; when a() is invoked, it shows that activity's
 * download-cancel toast and finishes it.
 */
package com.weltanex.android.app.wxapi;

import com.sina.weibo.sdk.api.a.e;

final class WeiboCancelCallback implements e {

    final ShareActivity activity;
    
    WeiboCancelCallback(ShareActivity s) {
        activity = s;
    }
    
    @Override
    public final void a() {
        activity.showDownloadCancelToast();
        activity.finish();
    }
    
}
