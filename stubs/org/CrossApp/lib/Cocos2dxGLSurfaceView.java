// Stand-in for the CrossApp engine's GL view: a GLSurfaceView with no renderer.
package org.CrossApp.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
