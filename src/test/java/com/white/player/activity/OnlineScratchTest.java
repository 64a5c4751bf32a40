package com.white.player.activity;

import com.white.player.Host;
import com.white.player.PlayerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.BoomService;

@RunWith(PlayerTestRunner.class)
public class OnlineScratchTest {
    public static class NsFactory extends javax.xml.parsers.SAXParserFactory {
        final javax.xml.parsers.SAXParserFactory d = javax.xml.parsers.SAXParserFactory.newDefaultInstance();
        public NsFactory() { d.setNamespaceAware(true); }
        public javax.xml.parsers.SAXParser newSAXParser() throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException { return d.newSAXParser(); }
        public void setFeature(String n, boolean v) throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXNotRecognizedException, org.xml.sax.SAXNotSupportedException { d.setFeature(n, v); }
        public boolean getFeature(String n) throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXNotRecognizedException, org.xml.sax.SAXNotSupportedException { return d.getFeature(n); }
    }

    @Test
    public void svg() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        System.out.println("FACTORY " + javax.xml.parsers.SAXParserFactory.newInstance().getClass() + " ns=" + javax.xml.parsers.SAXParserFactory.newInstance().isNamespaceAware());
        System.setProperty("javax.xml.parsers.SAXParserFactory", NsFactory.class.getName());
        System.out.println("FACTORY2 " + javax.xml.parsers.SAXParserFactory.newInstance().getClass());
        BoomService.isLoggable = true;
        Host host = new Host();
        System.out.println("SVG " + BitmapUtils.loadSvgBitmap(host.app, "drawables/blank_art_large.svg", "unknownart", 320, 200, false));
    }

    @Test
    public void youtube() {
        if (true) return;
        org.robolectric.shadows.ShadowLog.stream = System.out;
        BoomService.isLoggable = true;
        Host host = MediaPlayerUITest.launch();
        MusicServices s = OnlinePlaylistsTest.restoreYouTubePlaylist(host, "PLfeatured");
        host.runUntil(() -> OnlineLibraryTest.rows(s) == 25 && !MusicServices.loadingMore, 40_000);
        System.out.println("ROWS " + OnlineLibraryTest.rows(s) + " items " + dorroLor.beatbox.media.flash.MediaArtHelper.mediaItems + " resp " + s.playlistsResponse);
    }
}
