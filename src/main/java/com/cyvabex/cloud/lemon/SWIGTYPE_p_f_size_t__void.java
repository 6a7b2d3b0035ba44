/*
 * Holds a raw native function address as a long. getCPtr maps a null wrapper to 0, so callers can
 * pass either.
 */
package com.cyvabex.cloud.lemon;

public class SWIGTYPE_p_f_size_t__void {
  private long swigCPtr;

  protected SWIGTYPE_p_f_size_t__void(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_f_size_t__void() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_f_size_t__void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
