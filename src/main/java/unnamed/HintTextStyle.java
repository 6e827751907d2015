/*
 * Fixed hint style at size 12 with no error. DEFAULT_STYLE reads the SDK hint color only once,
 * when this class first initialises.
 */
package unnamed;

import com.portmone.ecomsdk.PortmoneSDK;

public final class HintTextStyle extends BaseTextStyle {

    public static final HintTextStyle DEFAULT_STYLE = new HintTextStyle();

    public HintTextStyle() {
        super(12.0F, PortmoneSDK.getAppStyle().getEditTextStyle().getHintTextColor(), false);
    }

}
