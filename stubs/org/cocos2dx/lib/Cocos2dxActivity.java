/*
 * Stand-in for Cocos2d-x's Cocos2dxActivity (the engine's Java side). The engine itself is C++ and
 * is not rebuilt: this activity only puts the view from onCreateView() on screen, as the engine's
 * activity does before it starts its renderer.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    /**
     * Abstract here; Cocos2d-x's has a default body.
     */
    public abstract Cocos2dxGLSurfaceView onCreateView();
}
