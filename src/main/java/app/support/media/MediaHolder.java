package app.support.media;

/**
 * Holder type with no members besides the private constructor.
 */
public final class MediaHolder
{

    private MediaHolder()
    {
        // prevents external instantiation
        // prevents derivation
    }

}
