/*
 * Edit-field text style: the size is 16 when large and 12 otherwise. The color is the SDK's error
 * or hint color, chosen by the error flag, which is also stored as hasError.
 */
package unnamed;

import com.portmone.ecomsdk.PortmoneSDK;

public final class ConfigurableEditTextStyle extends BaseTextStyle {

    public final boolean large;

    public ConfigurableEditTextStyle(boolean large, boolean isError) {
        // The color is read from PortmoneSDK once, at construction.
        super(
                large ? 16.0F : 12.0F,
                isError
                        ? PortmoneSDK.getAppStyle().getEditTextStyle().getErrorTextColor()
                        : PortmoneSDK.getAppStyle().getEditTextStyle().getHintTextColor(),
                isError
        );

        this.large = large;
    }

}
