/*
 * Maps cursor positions between up to 15 raw digits and their display, which has one character
 * inserted after the 4th digit and one after the 10th.
 */
package unnamed;

import androidx.compose.ui.text.input.OffsetMapping;

public final class CardNumberOffsetMapping implements OffsetMapping {

    @Override
    public int originalToTransformed(int offset) {
        // Examples: raw 4 becomes 5, landing after the first inserted character. Raw 12 becomes
        // 14, and anything above 15 clamps to 17.
        if (offset <= 3) {
            return offset;
        } else if (offset <= 9) {
            return offset + 1;
        } else {
            return offset <= 15 ? offset + 2 : 17;
        }
    }

    @Override
    public int transformedToOriginal(int offset) {
        // Inverse mapping: display 17 gives 15, display 5 gives 4, and anything above 17 clamps to
        // 15.
        if (offset <= 4) {
            return offset;
        } else if (offset <= 11) {
            return offset - 1;
        } else {
            return offset <= 17 ? offset - 2 : 15;
        }
    }

}
