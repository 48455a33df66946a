package com.calbedor.esbook2012;

/**
 * The only XML resource, at index 0 of its type.
 */
public final class R$xml {
        public static final int setting=0x7f040000;
}
