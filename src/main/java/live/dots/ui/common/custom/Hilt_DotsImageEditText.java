package live.dots.ui.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsImageEditText:
 * it fills DotsImageEditText's injected fields in its constructor, before DotsImageEditText's own initializers run.
 */
public abstract class Hilt_DotsImageEditText extends FrameLayout {
  Hilt_DotsImageEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsImageEditText_GeneratedInjector) AppComponent.of(context)).injectDotsImageEditText(UnsafeCasts.<DotsImageEditText>unsafeCast(this));
  }
}
