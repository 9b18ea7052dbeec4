// Stand-in for the ShareSDK social-share service's SDK: it shares through Android's own share sheet.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	
	// Android's share sheet has nothing to set up.
	public static void initSDK(Context context) {
	}
}
