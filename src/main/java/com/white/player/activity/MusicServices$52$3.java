/*
 * Request initializer whose empty initialize leaves each HTTP request unchanged, adding no
 * headers, timeouts or credentials.
 */
package com.white.player.activity;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

    class MusicServices$52$3 implements HttpRequestInitializer {
        final MusicServices$52 outer;

        @Override
        public void initialize(HttpRequest request) {
        }

        MusicServices$52$3(MusicServices$52 outer) {
            this.outer = outer;
        }
    }
