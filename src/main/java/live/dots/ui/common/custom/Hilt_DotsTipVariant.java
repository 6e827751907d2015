package live.dots.ui.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsTipVariant:
 * it fills DotsTipVariant's injected fields in its constructor, before DotsTipVariant's own initializers run.
 */
public abstract class Hilt_DotsTipVariant extends FrameLayout {
  Hilt_DotsTipVariant(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsTipVariant_GeneratedInjector) AppComponent.of(context)).injectDotsTipVariant(UnsafeCasts.<DotsTipVariant>unsafeCast(this));
  }
}
