package live.dots.ui.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsBorderedButton:
 * it fills DotsBorderedButton's injected fields in its constructor, before DotsBorderedButton's own initializers run.
 */
public abstract class Hilt_DotsBorderedButton extends DotsView {
  Hilt_DotsBorderedButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsBorderedButton_GeneratedInjector) AppComponent.of(context)).injectDotsBorderedButton(UnsafeCasts.<DotsBorderedButton>unsafeCast(this));
  }
}
