package app.support.core;

/**
 * Holder type with no members besides the private constructor.
 */
public final class CoreHolder
{

    private CoreHolder()
    {
        // prevents external instantiation
        // prevents derivation
    }

}
