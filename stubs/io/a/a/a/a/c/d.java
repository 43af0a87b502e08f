// Stand-in for Fabric's @DependsOn: the kits a kit initialises after.
package io.a.a.a.a.c;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface d {
    Class<?>[] a();
}
