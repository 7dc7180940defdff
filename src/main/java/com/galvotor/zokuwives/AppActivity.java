/*
 * Adds nothing; every behaviour is inherited from Cocos2dxMyActivity.
 */
package com.galvotor.zokuwives;

public class AppActivity extends Cocos2dxMyActivity {
}
