package com.module.basis.comm;

public final class R {
}
