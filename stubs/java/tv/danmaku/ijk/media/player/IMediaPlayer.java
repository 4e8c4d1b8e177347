// Stand-in for the unserved ijkplayer library: its IMediaPlayer interface, reduced to the listener
// types and the one query that the baselib video views and their callers use.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    /**
     * Length of the loaded media in milliseconds, or -1 while it is not known.
     */
    long getDuration();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        /**
         * Returns true when the error was handled.
         */
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
