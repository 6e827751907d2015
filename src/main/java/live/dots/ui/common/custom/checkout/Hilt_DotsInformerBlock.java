package live.dots.ui.common.custom.checkout;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsInformerBlock:
 * it fills DotsInformerBlock's injected fields in its constructor, before DotsInformerBlock's own initializers run.
 */
public abstract class Hilt_DotsInformerBlock extends ConstraintLayout {
  Hilt_DotsInformerBlock(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsInformerBlock_GeneratedInjector) AppComponent.of(context)).injectDotsInformerBlock(UnsafeCasts.<DotsInformerBlock>unsafeCast(this));
  }
}
