package live.dots.ui.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsVerticalCounter:
 * it fills DotsVerticalCounter's injected fields in its constructor, before DotsVerticalCounter's own initializers run.
 */
public abstract class Hilt_DotsVerticalCounter extends ConstraintLayout {
  Hilt_DotsVerticalCounter(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsVerticalCounter_GeneratedInjector) AppComponent.of(context)).injectDotsVerticalCounter(UnsafeCasts.<DotsVerticalCounter>unsafeCast(this));
  }
}
