/*
 * Maps cursor positions between up to four raw expiry digits and a five-character display with one
 * character inserted after the second digit.
 */
package unnamed;

import androidx.compose.ui.text.input.OffsetMapping;

public final class ExpiryOffsetMapping implements OffsetMapping {

    @Override
    public int originalToTransformed(int offset) {
        // Raw 3 becomes 4, and display 4 maps back to 3. Values past the ends clamp to 5 and 4.
        if (offset <= 1) {
            return offset;
        } else {
            return offset <= 4 ? offset + 1 : 5;
        }
    }

    @Override
    public int transformedToOriginal(int offset) {
        if (offset <= 2) {
            return offset;
        } else {
            return offset <= 5 ? offset - 1 : 4;
        }
    }

}
