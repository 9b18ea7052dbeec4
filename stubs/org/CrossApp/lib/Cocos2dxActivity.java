// Stand-in for the CrossApp engine's activity: it shows the view that onCreateView() makes. It has
// no GL thread, so runOnGLThread runs on the UI thread.
package org.CrossApp.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}
	
	public abstract Cocos2dxGLSurfaceView onCreateView();
	
	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
