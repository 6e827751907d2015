package live.dots.ui.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsModifierCardCounter:
 * it fills DotsModifierCardCounter's injected fields in its constructor, before DotsModifierCardCounter's own initializers run.
 */
public abstract class Hilt_DotsModifierCardCounter extends DotsModifierCounterView {
  Hilt_DotsModifierCardCounter(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsModifierCardCounter_GeneratedInjector) AppComponent.of(context)).injectDotsModifierCardCounter(UnsafeCasts.<DotsModifierCardCounter>unsafeCast(this));
  }
}
