package com.white.player;

/** The app's resource holders. */
public final class AppResources {

	/** Holder of the menu entries' resources; the video screen only reads its (public) fields. */
	public static final class Entries {
	}
}
