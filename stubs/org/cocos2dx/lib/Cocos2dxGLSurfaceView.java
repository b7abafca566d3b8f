/*
 * Stand-in for Cocos2d-x's Cocos2dxGLSurfaceView: the surface that the engine's C++ renderer draws
 * on. The renderer is the engine and is not rebuilt, so no renderer is attached here.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
