/*
 * Immutable text settings: a size, a packed color int and an error flag. They are fixed in the
 * constructor and created only through subclasses.
 */
package unnamed;

public abstract class BaseTextStyle {

    public final float textSize;
    public final int textColor;
    public final boolean hasError;

    public BaseTextStyle(float textSize, int textColor, boolean hasError) {
        this.textSize = textSize;
        this.textColor = textColor;
        this.hasError = hasError;
    }

}
