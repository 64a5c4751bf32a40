/*
 * Lets the seek bar read one analyser value per step; null means none available.
 */
package dorroLor.beatbox.media.flash;

/**
 * Values the audio analyser reports for the track that plays, one per seek-bar step (the seek bar
 * reads the value at its progress step). Null while no analysis is available.
 */
public class AnalyzerHub {

    public static int[] visualizerValues = null;
}
