package app.support.view;

/**
 * Holder type with no members besides the private constructor.
 */
public final class ViewHolder
{

    private ViewHolder()
    {
        // prevents external instantiation
        // prevents derivation
    }

}
