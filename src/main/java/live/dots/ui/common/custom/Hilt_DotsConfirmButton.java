package live.dots.ui.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsConfirmButton:
 * it fills DotsConfirmButton's injected fields in its constructor, before DotsConfirmButton's own initializers run.
 */
public abstract class Hilt_DotsConfirmButton extends FrameLayout {
  Hilt_DotsConfirmButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsConfirmButton_GeneratedInjector) AppComponent.of(context)).injectDotsConfirmButton(UnsafeCasts.<DotsConfirmButton>unsafeCast(this));
  }
}
