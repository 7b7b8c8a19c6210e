package de.brirevik;

import butterknife.ButterKnife;

/**
 * Injector of the base class, called first by the injectors of its subclasses. The base class
 * binds no views of its own.
 */
public class BaseSearchListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.brirevik.BaseSearchListFragment target, Object source) {
  }

  public static void reset(de.brirevik.BaseSearchListFragment target) {
  }
}
