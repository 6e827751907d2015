package live.dots.ui.common.skeleton;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view CashbackTransactionSkeleton:
 * it fills CashbackTransactionSkeleton's injected fields in its constructor, before CashbackTransactionSkeleton's own initializers run.
 */
public abstract class Hilt_CashbackTransactionSkeleton extends ConstraintLayout {
  Hilt_CashbackTransactionSkeleton(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((CashbackTransactionSkeleton_GeneratedInjector) AppComponent.of(context)).injectCashbackTransactionSkeleton(UnsafeCasts.<CashbackTransactionSkeleton>unsafeCast(this));
  }
}
