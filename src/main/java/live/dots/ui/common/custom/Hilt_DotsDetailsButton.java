package live.dots.ui.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsDetailsButton:
 * it fills DotsDetailsButton's injected fields in its constructor, before DotsDetailsButton's own initializers run.
 */
public abstract class Hilt_DotsDetailsButton extends FrameLayout {
  Hilt_DotsDetailsButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsDetailsButton_GeneratedInjector) AppComponent.of(context)).injectDotsDetailsButton(UnsafeCasts.<DotsDetailsButton>unsafeCast(this));
  }
}
