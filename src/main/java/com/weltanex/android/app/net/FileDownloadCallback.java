package com.weltanex.android.app.net;

/**
 * A file download waiting for its FileCallBack; BaseChatActivity keeps pending ones by url.
 */
public interface FileDownloadCallback {
}
