package live.dots.ui.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsCashbackEditText:
 * it fills DotsCashbackEditText's injected fields in its constructor, before DotsCashbackEditText's own initializers run.
 */
public abstract class Hilt_DotsCashbackEditText extends FrameLayout {
  Hilt_DotsCashbackEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsCashbackEditText_GeneratedInjector) AppComponent.of(context)).injectDotsCashbackEditText(UnsafeCasts.<DotsCashbackEditText>unsafeCast(this));
  }
}
