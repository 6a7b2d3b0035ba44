/*
 * Turns a stretch of text in a MessageAdapter2 row into a link. Clicking it opens WebViewActivity
 * at AppConfig.clinicRuleWapUrl, with the medical-rule string as its title. updateDrawState keeps
 * the default link styling except for color and underline.
 */
package com.weltanex.android.app.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.weltanex.android.app.R;
import com.weltanex.android.app.WebViewActivity;
import com.weltanex.android.app.common.AppConfig;

final class MedicalRuleSpan extends ClickableSpan {

	final MessageAdapter2 owner;
	
	MedicalRuleSpan(final MessageAdapter2 owner){
		super();
		this.owner = owner;
	}
	
	@Override
	public final void onClick(final View widget) {
		Intent intent = new Intent();
		String url = AppConfig.clinicRuleWapUrl;
		intent.setClass(owner.context, WebViewActivity.class);
		intent.putExtra("url", url).putExtra("title", owner.context.getResources().getString(R.string.medicalsetting_medicalrule));
		owner.context.startActivity(intent);
	}

	@Override
	public final void updateDrawState(final TextPaint ds) {
		super.updateDrawState(ds);
		// Uses a fixed opaque color and removes the underline, so color alone marks the link.
		ds.setColor(0xFF4898F6);
		ds.setUnderlineText(false);
	}

}
