// Stand-in for the MeChat SDK's MCOnlineConfig: settings of a conversation (the app sets none).
package com.mechat.mechatlibrary;

public class MCOnlineConfig {
}
