/*
 * Records each submitted search query under this provider's authority so the system search
 * interface can offer recent queries as suggestions.
 */
package com.white.player;

import android.content.SearchRecentSuggestionsProvider;

/**
 * A wrapper class for online search provider to suggest recent searched queries
 */
public class OnlineMusicSearchProvider extends SearchRecentSuggestionsProvider {

    public OnlineMusicSearchProvider() {
        setupSuggestions("com.white.player.OnlineMusicSearchProvider", DATABASE_MODE_QUERIES);
    }
}
