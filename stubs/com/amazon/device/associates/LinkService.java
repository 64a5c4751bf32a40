// Stand-in for the Amazon Mobile Associates API's link service, which can't be had here: the API is never
// initialized, so opening a retail page throws NotInitializedException.
package com.amazon.device.associates;

public class LinkService {

    public void openRetailPage(OpenSearchPageRequest request) {
        throw new NotInitializedException();
    }
}
