package live.dots.ui.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsCounter:
 * it fills DotsCounter's injected fields in its constructor, before DotsCounter's own initializers run.
 */
public abstract class Hilt_DotsCounter extends LinearLayout {
  Hilt_DotsCounter(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsCounter_GeneratedInjector) AppComponent.of(context)).injectDotsCounter(UnsafeCasts.<DotsCounter>unsafeCast(this));
  }
}
