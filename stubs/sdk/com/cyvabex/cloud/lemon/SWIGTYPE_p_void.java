// Stand-in for the video-call SDK's SWIG wrapper of a native void pointer, as MtcContact and
// MtcContactCfg use it.
package com.cyvabex.cloud.lemon;

public class SWIGTYPE_p_void {
	private long swigCPtr;

	protected SWIGTYPE_p_void(long cPtr, boolean futureUse) {
		swigCPtr = cPtr;
	}

	protected static long getCPtr(SWIGTYPE_p_void obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
}
