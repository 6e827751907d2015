package live.dots.ui.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsSocialMediaButton:
 * it fills DotsSocialMediaButton's injected fields in its constructor, before DotsSocialMediaButton's own initializers run.
 */
public abstract class Hilt_DotsSocialMediaButton extends FrameLayout {
  Hilt_DotsSocialMediaButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsSocialMediaButton_GeneratedInjector) AppComponent.of(context)).injectDotsSocialMediaButton(UnsafeCasts.<DotsSocialMediaButton>unsafeCast(this));
  }
}
