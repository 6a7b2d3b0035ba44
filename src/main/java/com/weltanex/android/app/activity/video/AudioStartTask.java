/*
 * Starts device audio capture and playback on a background thread for a call screen. Both starts
 * run inside one lock on the activity object, so other code that synchronizes on the same activity
 * cannot interleave with them.
 */
package com.weltanex.android.app.activity.video;

import android.os.AsyncTask;

import com.cyvabex.cloud.lemon.MtcMdm;
import com.cyvabex.cloud.zmf.ZmfAudio;

final class AudioStartTask extends AsyncTask {
    final CallActivity activity;
    AudioStartTask(CallActivity activity) {
        super();
        this.activity = activity;
    }
    private Void startAudio() {
        synchronized (activity) {
            // The two trailing arguments pass 1 or 0 depending on whether the OS echo cancellation
            // and OS gain control flags reported by MtcMdm are set.
            ZmfAudio.inputStart(MtcMdm.Mtc_MdmGetAndroidAudioInputDevice(), 0,0, MtcMdm.Mtc_MdmGetOsAec()?1:0, MtcMdm.Mtc_MdmGetOsAgc()?1:0);
            ZmfAudio.outputStart(MtcMdm.Mtc_MdmGetAndroidAudioOutputDevice(), 0, 0);
        }
        return null;
    }
    @Override
    protected final Object doInBackground(Object ...params) {
        return startAudio();
    }
    
}
