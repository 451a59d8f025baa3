/*
 * Component contract with one accessor for the object the component builds.
 */
package U3;

import T3.e_2;

public interface b_2 {
  e_2 a();
}
