// Stand-in for the video-call SDK's MtcContactConstants, which MtcContact implements; the app reads
// none of its constants.
package com.cyvabex.cloud.lemon;

public interface MtcContactConstants {
}
