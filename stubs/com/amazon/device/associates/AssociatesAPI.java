// Stand-in for the Amazon Mobile Associates API's entry point, which can't be had here.
package com.amazon.device.associates;

public class AssociatesAPI {

    private static final LinkService linkService = new LinkService();

    public static LinkService getLinkService() {
        return linkService;
    }
}
