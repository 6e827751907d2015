package live.dots.ui.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsModifierCounter:
 * it fills DotsModifierCounter's injected fields in its constructor, before DotsModifierCounter's own initializers run.
 */
public abstract class Hilt_DotsModifierCounter extends DotsModifierCounterView {
  Hilt_DotsModifierCounter(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsModifierCounter_GeneratedInjector) AppComponent.of(context)).injectDotsModifierCounter(UnsafeCasts.<DotsModifierCounter>unsafeCast(this));
  }
}
