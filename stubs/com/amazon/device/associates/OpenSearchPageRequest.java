// Stand-in for the Amazon Mobile Associates API's OpenSearchPageRequest, which can't be had here.
package com.amazon.device.associates;

public class OpenSearchPageRequest {

    private final String category;
    private final String searchTerm;

    public OpenSearchPageRequest(String category, String searchTerm) {
        this.category = category;
        this.searchTerm = searchTerm;
    }
}
