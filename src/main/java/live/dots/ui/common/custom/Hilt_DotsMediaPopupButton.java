package live.dots.ui.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsMediaPopupButton:
 * it fills DotsMediaPopupButton's injected fields in its constructor, before DotsMediaPopupButton's own initializers run.
 */
public abstract class Hilt_DotsMediaPopupButton extends FrameLayout {
  Hilt_DotsMediaPopupButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsMediaPopupButton_GeneratedInjector) AppComponent.of(context)).injectDotsMediaPopupButton(UnsafeCasts.<DotsMediaPopupButton>unsafeCast(this));
  }
}
