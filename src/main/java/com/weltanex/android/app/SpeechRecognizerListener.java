/*
 * Feeds speech recognition callbacks into the inquiry form. Each result's text is extracted by
 * InquiryJsonParser from the result string and appended to the content field. Volume updates drive
 * the level image, and errors show a tip and close the sound popup. Begin, end and generic event
 * callbacks do nothing.
 */
package com.weltanex.android.app;

import android.os.Bundle;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.weltanex.android.app.activity.inquiry.InquiryJsonParser;
import com.weltanex.android.app.util.LevelImageUtil;
import com.weltanex.android.app.util.StringUtil;

final class SpeechRecognizerListener implements RecognizerListener{
    final CreateInquiryBaseActivity activity;

    SpeechRecognizerListener(CreateInquiryBaseActivity act){
        activity = act;
    }

    @Override
    public final void onBeginOfSpeech() {
    }

    @Override
    public final void onError(SpeechError error) {
        int errorCode = error.getErrorCode();
        // Code 10118 alone gets showSpeechNoInputTip; every other code gets showSpeechErrorTip.
        if(errorCode == 10118){
            activity.showSpeechNoInputTip();
        }else{
            activity.showSpeechErrorTip();
        }
        activity.mSoundWindow.dismiss();
    }

    @Override
    public final void onEndOfSpeech() {
    }

    @Override
    public final void onResult(RecognizerResult results, boolean isLast) {
        String text = InquiryJsonParser.extractText(results.getResultString());
        //如果输入为空或者只有了句号，则隐藏layout
        if ("。".equals(text) || StringUtil.isBlank(text))
            activity.mSoundWindow.dismiss();
        // Text is appended even when the popup was just dismissed, and the cursor moves to the end
        // so further input lands after it.
        activity.mContent.append(text);
        activity.mContent.setSelection(activity.mContent.length());
    }

    @Override
    public final void onVolumeChanged(int volume) {
        LevelImageUtil.setLevelImage(activity.soundImg, volume);
    }

    @Override
    public final void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
}
