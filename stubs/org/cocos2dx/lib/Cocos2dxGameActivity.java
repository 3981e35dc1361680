// Stand-in for the cocos2d-x engine's game activity (the engine is not part of this project):
// a plain Activity that runs no game.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxGameActivity extends Activity {
}
