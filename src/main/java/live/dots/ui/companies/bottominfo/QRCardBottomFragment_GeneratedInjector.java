/*
 * Declares the hook a Hilt component uses to inject a QRCardBottomFragment.
 */
package live.dots.ui.companies.bottominfo;

public interface QRCardBottomFragment_GeneratedInjector {
  void injectQRCardBottomFragment(QRCardBottomFragment qrCardBottomFragment);
}
