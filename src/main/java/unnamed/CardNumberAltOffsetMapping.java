/*
 * Maps cursor positions between up to 14 raw digits and their display, which has one character
 * inserted after the 4th digit and one after the 10th.
 */
package unnamed;

import androidx.compose.ui.text.input.OffsetMapping;

public final class CardNumberAltOffsetMapping implements OffsetMapping {

    @Override
    public int originalToTransformed(int offset) {
        // Examples: raw 7 becomes 8, and raw 12 becomes 14. Anything above 14 clamps to 16.
        if (offset <= 3) {
            return offset;
        } else if (offset <= 9) {
            return offset + 1;
        } else {
            return offset <= 14 ? offset + 2 : 16;
        }
    }

    @Override
    public int transformedToOriginal(int offset) {
        // Inverse mapping: display 5 to 11 lose one and 12 to 16 lose two, so display 14 maps back
        // to 12. Anything above 16 clamps to 14.
        if (offset <= 4) {
            return offset;
        } else if (offset <= 11) {
            return offset - 1;
        } else {
            return offset <= 16 ? offset - 2 : 14;
        }
    }

}
