/*
 * Pairs a Header with a LoginContent, a top-level class rather than an inner Content.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class LoginJson {
    public Header header;
    public LoginContent content;
}
