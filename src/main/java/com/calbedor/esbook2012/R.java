package com.calbedor.esbook2012;

public final class R {
}
