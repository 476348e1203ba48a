package com.calviza.vflymagic.actiivty;

import c.i.e.b_2;

/**
 * Declares no members. Everything comes from b_2.
 */
public class GenericFileProvider extends b_2 {
}
