package com.weltanex.android.app.im.service;

import com.weltanex.android.app.util.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/**
 * Presences are only logged; the app keeps no roster.
 */
final class PresencePacketListener implements PacketListener {

	@Override
	public final void processPacket(Packet p) {
		Logger.logDebug("XmppManager", "PresencePacketListener packet=" + p.toXML());
	}
}
