// Stand-in for the MeChat SDK's MCClient: opening a conversation starts nothing; it is counted, and the visitor kept.
package com.mechat.mechatlibrary;

public class MCClient {
	private static final MCClient instance = new MCClient();

	public MCUserConfig userConfig;
	public int conversationsStarted;

	public static MCClient getInstance() {
		return instance;
	}

	public void startMCConversationActivity(MCOnlineConfig config) {
		conversationsStarted++;
	}
}
