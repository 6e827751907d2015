package live.dots.ui.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsPriceButton:
 * it fills DotsPriceButton's injected fields in its constructor, before DotsPriceButton's own initializers run.
 */
public abstract class Hilt_DotsPriceButton extends FrameLayout {
  Hilt_DotsPriceButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsPriceButton_GeneratedInjector) AppComponent.of(context)).injectDotsPriceButton(UnsafeCasts.<DotsPriceButton>unsafeCast(this));
  }
}
