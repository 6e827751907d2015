package live.dots.ui.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsEditText:
 * it fills DotsEditText's injected fields in its constructor, before DotsEditText's own initializers run.
 */
public abstract class Hilt_DotsEditText extends LinearLayout {
  Hilt_DotsEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsEditText_GeneratedInjector) AppComponent.of(context)).injectDotsEditText(UnsafeCasts.<DotsEditText>unsafeCast(this));
  }
}
