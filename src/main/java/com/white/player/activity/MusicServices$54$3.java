/*
 * Request initializer whose initialize leaves every request as it is, so requests keep the
 * transport's default settings.
 */
package com.white.player.activity;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

class MusicServices$54$3 implements HttpRequestInitializer {
	final MusicServices$54 this$1;

	MusicServices$54$3(MusicServices$54 outer) {
		this$1 = outer;
	}

	@Override
	public void initialize(HttpRequest request) {
	}
}
