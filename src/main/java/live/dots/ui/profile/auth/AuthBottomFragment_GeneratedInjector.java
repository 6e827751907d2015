/*
 * One call that fills the injected fields of the AuthBottomFragment it is given.
 */
package live.dots.ui.profile.auth;

public interface AuthBottomFragment_GeneratedInjector {
  void injectAuthBottomFragment(AuthBottomFragment authBottomFragment);
}
