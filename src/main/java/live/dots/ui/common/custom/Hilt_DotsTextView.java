package live.dots.ui.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsTextView:
 * it fills DotsTextView's injected fields in its constructor, before DotsTextView's own initializers run.
 */
public abstract class Hilt_DotsTextView extends AppCompatTextView {
  Hilt_DotsTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsTextView_GeneratedInjector) AppComponent.of(context)).injectDotsTextView(UnsafeCasts.<DotsTextView>unsafeCast(this));
  }
}
