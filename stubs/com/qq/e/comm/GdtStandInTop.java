/* Stand-in for Tencent GDT's ad SDK (com.qq.e), gdt: the class two levels above an ad, where AdRecord reads field `a`. */
package com.qq.e.comm;

public class GdtStandInTop {
    Object a;
}
