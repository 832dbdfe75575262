/*
 * Stand-in for the Cocos2d-x engine's GL surface view, which is not served: a plain GLSurfaceView
 * with no renderer, and the scale the game's surface is drawn at.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public float scale = 1.0f;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
