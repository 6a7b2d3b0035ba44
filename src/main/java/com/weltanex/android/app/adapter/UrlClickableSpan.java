/*
 * Makes a range of a row's title text tappable. On tap it cuts start..end out of the holder's
 * current text and asks the system to view that text as a URL.
 */
package com.weltanex.android.app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class UrlClickableSpan extends ClickableSpan
{
    final MessageCircleAdapter adapter;
    final int start;
    final int end;
    final MessageCircleAdapter.ViewHolder holder;

    UrlClickableSpan(MessageCircleAdapter adapter, MessageCircleAdapter.ViewHolder holder, int start, int end)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void onClick(View v)
    {
        // The offsets were computed against the text the span was set on, so they match only while
        // the TextView still shows that text. For start 74 and end 94, characters 74 through 93
        // become the URL.
        String url = holder.titleText.getText().toString();
        url = url.substring(start, end);

        // An ACTION_VIEW intent with no explicit target lets the system pick an app for the URL.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        adapter.context.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint ds)
    {
        super.updateDrawState(ds);
        ds.setColor(0xff323232);
        ds.setUnderlineText(false);
    }

}
