/*
 * Dagger component implementation: a builder takes one required module, and the constructor turns
 * that module into seven providers and combines them into one memoized provider. a() returns the
 * single instance that the combined provider creates.
 */
package U3;

import N3.e_2;

import U1.i_2;

import V3.d_2;
import V3.g_2;
import V3.h_2;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.c_2;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import j3.f_2;

import javax.inject.Provider;

public final class a_2 implements U3.b_2 {
  private Provider<f_2> a;

  private Provider<M3.b_2<c_2>> b;

  private Provider<e_2> c;

  private Provider<M3.b_2<i_2>> d;

  private Provider<RemoteConfigManager> e;

  private Provider<com.google.firebase.perf.config.a_2> f;

  private Provider<SessionManager> g;

  private Provider<T3.e_2> h;

  private a_2(V3.a_2 module) {

    c(module);
  }

  public static b_2 b() {
    return new b_2();
  }

  @SuppressWarnings("unchecked")
  private void c(final V3.a_2 module) {
    this.a = V3.c_2.a(module);
    this.b = V3.e_2.a(module);
    this.c = d_2.a(module);
    this.d = h_2.a(module);
    this.e = V3.f_2.a(module);
    this.f = V3.b_2.a(module);
    this.g = g_2.a(module);
    // DoubleCheck makes the combined provider lazy and memoized, so every a() call returns the
    // same instance, created on first use from the seven providers above.
    this.h = DoubleCheck.provider(T3.g_2.a(a, b, c, d, e, f, g));
  }

  @Override
  public T3.e_2 a() {
    return h.get();
  }

  public static final class b_2 {
    private V3.a_2 a;

    private b_2() {
    }

    public U3.b_2 a() {
      // Throws IllegalStateException if b(module) was never called.
      Preconditions.checkBuilderRequirement(a, V3.a_2.class);
      return new a_2(a);
    }

    public b_2 b(V3.a_2 module) {
      // A null module throws NullPointerException here instead of later in a().
      this.a = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
