// Stand-in for the Amazon Mobile Associates API's OpenSearchPageRequest (obfuscated e_2), which can't be had here.
package com.amazon.device.associates;

public class e_2 {

    private final String category;
    private final String searchTerm;

    public e_2(String category, String searchTerm) {
        this.category = category;
        this.searchTerm = searchTerm;
    }
}
