/*
 * Fills the submit screen's content field with recognized speech and drives the recording popup.
 * onVolumeChanged shows the level in soundImg. onError closes the popup. onResult extracts the
 * text from the result's JSON and appends it at the cursor's end, closing the popup when a result
 * is blank or only "。".
 */
package com.weltanex.android.app.activity.quanzi;

import android.os.Bundle;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.weltanex.android.app.activity.inquiry.InquiryJsonParser;
import com.weltanex.android.app.util.LevelImageUtil;
import com.weltanex.android.app.util.StringUtil;

final class SpeechRecognizerCallback implements RecognizerListener {
    final ValidateSubmitActivity submitActivity;

    SpeechRecognizerCallback(ValidateSubmitActivity validateSubmitActivity) {
        submitActivity = validateSubmitActivity;
    }

    @Override
    public final void onBeginOfSpeech() {
    }

    @Override
    public final void onEndOfSpeech() {
    }

    @Override
    public final void onError(SpeechError error) {
        submitActivity.mSoundWindow.dismiss();
    }

    @Override
    public final void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }

    @Override
    public final void onResult(RecognizerResult results, boolean isLast) {
        String text = InquiryJsonParser.extractText(results.getResultString());
        // The popup closes on an empty or punctuation-only result, but that text is still appended
        // below.
        if ("。".equals(text) || StringUtil.isBlank(text)) {
            submitActivity.mSoundWindow.dismiss();
        }
        submitActivity.mContentEd.append(text);
        // Moves the cursor to the end so the next result is appended after this one.
        submitActivity.mContentEd.setSelection(submitActivity.mContentEd.length());
    }

    @Override
    public final void onVolumeChanged(int volume) {
        LevelImageUtil.setLevelImage(submitActivity.soundImg, volume);
    }
}
