package com.white.player.activity;

/** UI helper slot of the lock-screen player (its uiHelper field); nothing is called on it. */
public class PlayerUiHelper {
}
