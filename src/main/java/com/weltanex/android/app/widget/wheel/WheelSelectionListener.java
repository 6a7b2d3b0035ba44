package com.weltanex.android.app.widget.wheel;

/**
 * The name the offline address screen gives its wheel change listeners.
 */
public interface WheelSelectionListener extends OnWheelChangedListener {
}
