package app.support.text;

/**
 * Holder type with no members besides the private constructor.
 */
public final class TextHolder
{

    private TextHolder()
    {
        // prevents external instantiation
        // prevents derivation
    }

}
