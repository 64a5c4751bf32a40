// Stand-in for the Amazon Mobile Associates API (obfuscated a_2: AssociatesAPI and its link service), which can't be
// had here: it is never initialized, so opening a retail page throws NotInitializedException.
package com.amazon.device.associates;

public class a_2 {

    private static final a_2 linkService = new a_2();

    public static a_2 a() { // obfuscated getLinkService()
        return linkService;
    }

    public void a(e_2 request) { // obfuscated openRetailPage(OpenSearchPageRequest)
        throw new NotInitializedException();
    }
}
