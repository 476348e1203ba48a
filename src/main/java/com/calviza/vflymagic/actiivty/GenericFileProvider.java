package com.calviza.vflymagic.actiivty;

import androidx.core.content.FileProvider;

/**
 * Declares no members. Everything comes from FileProvider.
 */
public class GenericFileProvider extends FileProvider {
}
