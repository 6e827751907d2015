package live.dots.ui.common.custom.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsCheckoutDeliveryBlock:
 * it fills DotsCheckoutDeliveryBlock's injected fields in its constructor, before DotsCheckoutDeliveryBlock's own initializers run.
 */
public abstract class Hilt_DotsCheckoutDeliveryBlock extends LinearLayout {
  Hilt_DotsCheckoutDeliveryBlock(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsCheckoutDeliveryBlock_GeneratedInjector) AppComponent.of(context)).injectDotsCheckoutDeliveryBlock(UnsafeCasts.<DotsCheckoutDeliveryBlock>unsafeCast(this));
  }
}
