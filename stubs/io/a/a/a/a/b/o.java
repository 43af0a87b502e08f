// Stand-in for Fabric's device id manager (a type only).
package io.a.a.a.a.b;

public class o {
}
