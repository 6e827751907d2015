package live.dots.ui.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import com.google.android.material.card.MaterialCardView;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsPriceButtonWithInformer:
 * it fills DotsPriceButtonWithInformer's injected fields in its constructor, before DotsPriceButtonWithInformer's own initializers run.
 */
public abstract class Hilt_DotsPriceButtonWithInformer extends MaterialCardView {
  Hilt_DotsPriceButtonWithInformer(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsPriceButtonWithInformer_GeneratedInjector) AppComponent.of(context)).injectDotsPriceButtonWithInformer(UnsafeCasts.<DotsPriceButtonWithInformer>unsafeCast(this));
  }
}
