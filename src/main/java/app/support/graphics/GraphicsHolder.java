package app.support.graphics;

/**
 * Holder type with no members besides the private constructor.
 */
public final class GraphicsHolder
{

    private GraphicsHolder()
    {
        // prevents external instantiation
        // prevents derivation
    }

}
