package live.dots.ui.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsFilter:
 * it fills DotsFilter's injected fields in its constructor, before DotsFilter's own initializers run.
 */
public abstract class Hilt_DotsFilter extends LinearLayout {
  Hilt_DotsFilter(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsFilter_GeneratedInjector) AppComponent.of(context)).injectDotsFilter(UnsafeCasts.<DotsFilter>unsafeCast(this));
  }
}
