/*
 * A clickable text span that opens WebViewActivity on AppConfig.clinicRuleWapUrl, titled with the
 * medical-rule string resource, and draws its text in a fixed opaque colour without underline.
 */
package com.weltanex.android.app.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.weltanex.android.app.R;
import com.weltanex.android.app.WebViewActivity;
import com.weltanex.android.app.common.AppConfig;

final class MedicalRuleClickableSpan extends ClickableSpan
{

    final MessageAdapter adapter;

    MedicalRuleClickableSpan(MessageAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v)
    {

        Intent intent = new Intent();
        // The static config field is read at tap time, so a change to it before the tap is picked
        // up.
        String url = AppConfig.clinicRuleWapUrl;
        intent.setClass(adapter.context, WebViewActivity.class);
        intent.putExtra("url", url);

        intent.putExtra("title",
            adapter.context.getResources().getString(R.string.medicalsetting_medicalrule));

        adapter.context.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint ds)
    {
        // super applies the default link styling first, and the two calls after it override its
        // colour and underline.
        super.updateDrawState(ds);
        ds.setColor(0xff4898f6);
        ds.setUnderlineText(false);
    }

}
