// Stand-in for Fabric's task type (a type only).
package io.a.a.a.a.c;

public interface l {
}
