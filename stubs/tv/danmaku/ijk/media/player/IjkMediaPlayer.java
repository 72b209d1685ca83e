// Stand-in for ijkplayer's IjkMediaPlayer (not served by any registry here): the one log-level constant the app uses.
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {
    public static final int IJK_LOG_SILENT = 8;

    /**
     * Unlike ijkplayer's class, which has a public constructor, this one cannot be instantiated.
     */
    private IjkMediaPlayer() { }
}
