package com.white.player.activity;

/** Values shared by the screens. */
class AppGlobals {
    /** Menu group of the mixtape entries the mixtape chooser lists. */
    static final int vdmId = 1;
}
