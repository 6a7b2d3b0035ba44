/*
 * A clickable text span that opens CinyiRoomModifyActivity with the captured message's roomId as
 * the "roomId" extra, starting from the owning MessageAdapter's context.
 */
package com.weltanex.android.app.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.weltanex.android.app.activity.cinyiinquiry.CinyiRoomModifyActivity;
import com.weltanex.android.app.model.MessageSystem;

final class RoomModifyClickableSpan extends ClickableSpan
{
    final MessageAdapter adapter;
    final MessageSystem message;

    RoomModifyClickableSpan(MessageAdapter adapter, MessageSystem message)
    {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onClick(View v)
    {

        Intent intent = new Intent();
        // The message is held from the time the span was built, so the room id is fixed per span.
        intent.setClass(adapter.context, CinyiRoomModifyActivity.class);
        intent.putExtra("roomId", message.roomId);
        adapter.context.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint ds)
    {
        // super applies the default link styling first. The fixed colour and the no-underline
        // setting then replace it, the same as in MedicalRuleClickableSpan.
        super.updateDrawState(ds);
        ds.setColor(0xff4898f6);
        ds.setUnderlineText(false);
    }

}
